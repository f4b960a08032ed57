/*
 * Syncs the chat messages of one group while holding the shared data-sync lock. It parses the
 * parameter and requires a user id, token and group id. It builds a callback map for a chat sync
 * handler and appends the handler's results to resultList before calling finishProcessing. A
 * failure to parse, or a missing field, reports an error and returns without calling
 * finishProcessing.
 */
package jp.pririvel.consumer.android.service.process.queue.datasync

import android.content.Context
import android.text.TextUtils
import app.data.ErrorCodes.ApiErrorCode
import app.data.Keys.ActionType
import app.data.MessageField
import app.data.SyncParam
import app.data.TypedEnumRegistry.FullSyncTarget
import app.data.UserTokenKey
import app.sync.handler.CallbackHandler
import app.sync.handler.ChatSyncHandler
import androidx.collection.ArrayMap as a_2
import app.util.DeviceInfoHelper
import app.util.JsonParser

class DataSyncChatQueueProcess(context: Context) : BaseDataSyncQueueProcess(context) {

    override val type: ActionType
        get() = FullSyncTarget.CHAT

    override fun process(param: String) {
        synchronized(getLock()) {
            val jsonObject = JsonParser.instance.parseJsonObject(param)
            if (jsonObject == null) {
                reportError(type, ApiErrorCode.OTHER_ERROR)
                return
            }

            val userId: String? = jsonObject[UserTokenKey.USER_ID.value] as? String
            val token: String? = jsonObject[UserTokenKey.TOKEN.value] as? String
            val groupId: String? = jsonObject[MessageField.GROUP_ID.value] as? String
            // When the flag is absent, isLatest defaults to true.
            val isLatest: Boolean = DeviceInfoHelper.getBoolean(jsonObject, MessageField.IS_LATEST.value, true)

            if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token) || TextUtils.isEmpty(groupId)) {
                reportError(type, ApiErrorCode.OTHER_ERROR)
                return
            }

            val callback = a_2<String, Any?>()
            callback[SyncParam.ENTITY_ID.value] = groupId
            callback[MessageField.IS_LATEST.value] = isLatest
            // Only a request for older messages carries OLD_CREATED_AT, copied from the parameter
            // as a long.
            if (!isLatest) {
                callback[MessageField.OLD_CREATED_AT.value] = DeviceInfoHelper.getLong(jsonObject, MessageField.OLD_CREATED_AT.value)
            }
            callback[SyncParam.DATA_TYPE.value] = "create"
            // These !! are covered by the isEmpty check above, because TextUtils.isEmpty treats
            // null as empty.
            val callbackHandler: CallbackHandler = ChatSyncHandler(context, userId!!, token!!)

            resultList!!.addAll(callbackHandler.process(callback))
            finishProcessing()
        }
    }
}
