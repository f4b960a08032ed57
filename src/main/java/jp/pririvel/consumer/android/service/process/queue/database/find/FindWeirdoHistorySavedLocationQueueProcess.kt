/*
 * Returns every Weirdo history record whose isSaved flag is set. Each record is serialised on its
 * own, and the strings are wrapped as a JSON list with operation LOAD. The parameter is only
 * checked to parse as a map.
 */
package jp.pririvel.consumer.android.service.process.queue.database.find

import android.content.Context
import app.data.ErrorCodes.ApiErrorCode
import app.data.Keys.ActionType
import app.data.Keys.Operation
import app.data.TypedEnumRegistry
import app.model.WeirdoHistory
import app.queue.BaseQueueProcess
import app.util.JsonParser

class FindWeirdoHistorySavedLocationQueueProcess(context: Context) : BaseQueueProcess(context) {
    public override fun getQueueType(): ActionType {
        return TypedEnumRegistry.PreferenceKey.WEIRDO_HISTORY_SAVED_LOCATION
    }

    override fun process(param: String) {
        val jsonParser = JsonParser
        jsonParser.parseMap(param) ?: run {
            notifyError(getQueueType(), ApiErrorCode.OTHER_ERROR)
            return
        }

        // All records are loaded and then filtered in memory. An empty result is still sent as an
        // empty list.
        val list = WeirdoHistory.findAll(getContext())
        val result = mutableListOf<String>()
        for (data in list) {
            if (data.isSaved) {
                result.add(jsonParser.toJson(data, WeirdoHistory::class.java))
            }
        }
        notifyOperationResult(
            getQueueType(),
            jsonParser.stringListToJson(result),
            Operation.LOAD.value
        )
    }
}
