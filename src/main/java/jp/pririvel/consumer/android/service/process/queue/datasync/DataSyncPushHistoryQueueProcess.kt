/*
 * Fetches push history newer than the stored LAST_PUSH_HISTORY_READ_AT value and turns the
 * response into sync records. The parsed body is handed to PushHistorySync, which fills a map of
 * record lists. Those lists are flattened into the base record list, and the run then notifies
 * success and commits. Bad parameters and unparsable bodies report OTHER_ERROR, and HTTP failures
 * go through notifyResponseError.
 */
package jp.pririvel.consumer.android.service.process.queue.datasync

import android.content.Context
import app.api.PushHistoryRequest
import app.data.ApiResponseKey
import app.data.ErrorCodes
import app.data.Keys
import app.data.TypedEnumRegistry as ProcessTypes
import app.data.UserTokenKey
import app.model.KeyValue
import app.record.SyncRecord
import app.sync.PushHistorySync
import app.util.JsonParser

class DataSyncPushHistoryQueueProcess(context: Context) : BaseDataSyncQueueProcess(context) {

    override fun process(param: String) {
        val params = JsonParser.parseMap(param)
        if (params == null) {
            notifyError(actionType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }

        val userId = params[UserTokenKey.USER_ID.value] as? String
        val token = params[UserTokenKey.TOKEN.value] as? String

        if (userId.isNullOrEmpty() || token.isNullOrEmpty()) {
            notifyError(actionType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }

        val lastPushHistoryRead =
            KeyValue.find(appContext(), KeyValue.KeyValueKey.LAST_PUSH_HISTORY_READ_AT)?.value ?: "0"
        val response = PushHistoryRequest.getPushHistory(userId, token, lastPushHistoryRead)
        if (!response.isOk) {
            notifyResponseError(actionType(), response)
            return
        }

        val pushHistory = JsonParser.parseJsonObject(response.bodyText)
        if (pushHistory == null) {
            notifyError(actionType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }

        // The parsed body is wrapped under the PUSH_HISTORY key before it reaches the sync step.
        val bodyUpdate = mapOf(ApiResponseKey.PUSH_HISTORY.value to pushHistory)
        val back = HashMap<String, MutableList<SyncRecord>>()
        PushHistorySync(appContext(), bodyUpdate, back, userId, token).run()

        // The grouping keys of the sync output are dropped: every record from every list is
        // converted to a map and appended.
        for (records in back.values) {
            val recordList = mutableListOf<MutableMap<String, Any>>()
            for (r in records) {
                recordList.add(r.toMap())
            }
            records()!!.addAll(recordList)
        }

        // Success is notified before commit is called.
        notifySuccess(actionType())
        commit()
    }

    override fun actionType(): Keys.ActionType = ProcessTypes.FullSyncTarget.PUSH_HISTORY
}
