/*
 * Loads older chat messages for one group while holding the shared lock. It validates the user id,
 * token and group id, then builds a request map with the entity id, the OLD_CREATED_AT time,
 * IS_LATEST set to false and the data type "create". It passes that map to the chat sync handler,
 * appends the records the handler returns and commits. A parameter string that cannot be parsed
 * and a missing field both report OTHER_ERROR.
 */
package jp.pririvel.consumer.android.service.process.queue.datasync

import android.content.Context
import androidx.collection.ArrayMap
import app.data.ErrorCodes
import app.data.Keys
import app.data.MessageField
import app.data.TypedEnumRegistry as ProcessTypes
import app.data.SyncParam
import app.data.UserTokenKey
import app.sync.handler.CallbackHandler
import app.sync.handler.ChatSyncHandler as PreviousChatHandler
import app.util.DeviceInfoHelper
import app.util.JsonParser

class DataSyncPreviousChatQueueProcess(context: Context) : BaseDataSyncQueueProcess(context) {

    override fun process(param: String) {
        synchronized(BaseDataSyncQueueProcess.lock) {
            val params = JsonParser.parseJsonObject(param)
            if (params == null) {
                notifyError(actionType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
                return
            }

            val userId = params[UserTokenKey.USER_ID.value] as? String
            val token = params[UserTokenKey.TOKEN.value] as? String
            val groupId = params[MessageField.GROUP_ID.value] as? String

            if (userId.isNullOrEmpty() || token.isNullOrEmpty() || groupId.isNullOrEmpty()) {
                notifyError(actionType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
                return
            }

            val oldCreatedAt = MessageField.OLD_CREATED_AT
            val chatAt = DeviceInfoHelper.getLong(params, oldCreatedAt.value)
            val targetParam = ArrayMap<String, Any>().apply {
                this[SyncParam.ENTITY_ID.value] = groupId
                // The older-than time is sent back under the same key it was read from.
                this[oldCreatedAt.value] = chatAt
                this[MessageField.IS_LATEST.value] = false
                this[SyncParam.DATA_TYPE.value] = "create"
            }

            val processor: CallbackHandler = PreviousChatHandler(appContext(), userId, token)
            // records()!! requires the base class to have a record list ready before this point.
            records()!!.addAll(processor.process(targetParam))

            commit()
        }
    }

    override fun actionType(): Keys.ActionType = ProcessTypes.MessageAction2.GET_PREVIOUS
}
