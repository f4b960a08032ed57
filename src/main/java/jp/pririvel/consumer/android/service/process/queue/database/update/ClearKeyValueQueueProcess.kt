/*
 * Handles a queue request to delete one key-value entry. It parses the JSON parameter, resolves
 * its key field through KeyValueKey.fromName, deletes the stored entry, and emits the parsed map
 * back as a DELETE result.
 */
package jp.pririvel.consumer.android.service.process.queue.database.update

import android.content.Context
import app.data.ApiKeyField
import app.data.ErrorCodes.ApiErrorCode
import app.data.Keys
import app.data.TypedEnumRegistry.LocalDataAction
import app.model.KeyValue
import app.model.KeyValue.KeyValueKey
import app.queue.BaseQueueProcess
import app.util.JsonParser

/**
 * Deletes one stored key-value entry, named by its key, and reports the deletion.
 */
class ClearKeyValueQueueProcess(context: Context) : BaseQueueProcess(context) {

    override fun getActionType(): Keys.ActionType = LocalDataAction.KEYVALUE

    override fun process(param: String) {
        val map = JsonParser.parseMap(param)
        val key = (map?.get(ApiKeyField.KEY.value) as? String)?.let { KeyValueKey.fromName(it) }
        // A parameter that is not JSON, a key field that is missing or not a string, or a name
        // that fromName does not resolve all end in one OTHER_ERROR.
        if (map == null || key == null) {
            sendError(getActionType(), ApiErrorCode.OTHER_ERROR)
            return
        }
        // An absent entry is not an error: the DELETE result is still emitted.
        KeyValue.findByKey(context, key)?.delete2(context)
        emit(getActionType(), JsonParser.mapToJson(map), Keys.Operation.DELETE.value)
    }
}
