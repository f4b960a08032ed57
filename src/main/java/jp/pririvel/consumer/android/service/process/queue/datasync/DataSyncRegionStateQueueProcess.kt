/*
 * Fetches the state for the region of the stored user's position and turns the response into sync
 * records. RegionStateSync fills a map of record lists, and those lists are flattened into the
 * base record list. The run then notifies success, optionally notifies REGION_STATE_COMPLETED and
 * commits. Missing credentials report NO_USER_ERROR, while an unparsable parameter string or
 * response body reports OTHER_ERROR.
 */
package jp.pririvel.consumer.android.service.process.queue.datasync

import android.content.Context
import app.api.RegionStateRequest
import app.data.ErrorCodes
import app.data.Keys
import app.data.TypedEnumRegistry as ProcessTypes
import app.data.UserTokenKey
import app.model.User2
import app.record.SyncRecord
import app.sync.RegionStateSync
import app.util.DeviceInfoHelper
import app.util.JsonParser

class DataSyncRegionStateQueueProcess(context: Context) :
    BaseDataSyncQueueProcess(context) {

    override fun process(param: String) {
        val params = JsonParser.parseMap(param)
        if (params == null) {
            notifyError(actionType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }

        val userId = params[UserTokenKey.USER_ID.value] as? String
        val token = params[UserTokenKey.TOKEN.value] as? String

        if (userId.isNullOrEmpty() || token.isNullOrEmpty()) {
            notifyError(actionType(), ErrorCodes.ApiErrorCode.NO_USER_ERROR)
            return
        }

        // With no stored user the run ends here and sends no notification.
        val user = User2.find(appContext()) ?: return
        // A user without a position, or a position without a region key, sends an empty region
        // key.
        val regionKey = user.position?.prefRegionKey ?: ""
        val response = RegionStateRequest.getRegionState(userId, token, regionKey)
        if (!response.isOk) {
            notifyResponseError(actionType(), response)
            return
        }

        val bodyUpdate = JsonParser.parseJsonObject(response.bodyText)
        if (bodyUpdate == null) {
            notifyError(actionType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }

        val back = HashMap<String, MutableList<SyncRecord>>()
        RegionStateSync(appContext(), bodyUpdate, back, userId, token).run()

        // Every record from every list is converted to a map and appended, in map iteration order.
        for (records in back.values) {
            val recordList = mutableListOf<MutableMap<String, Any>>()
            for (r in records) {
                recordList.add(r.toMap())
            }
            records()!!.addAll(recordList)
        }

        notifySuccess(actionType())
        // The completion callback is sent only when NEED_COMPLETE_CALLBACK is set in the
        // parameters, and it is sent after the normal success notification.
        if (DeviceInfoHelper.getBoolean(params, UserTokenKey.NEED_COMPLETE_CALLBACK.value)) {
            notifySuccess(ProcessTypes.FullSyncTarget.REGION_STATE_COMPLETED)
        }
        commit()
    }

    override fun actionType(): Keys.ActionType = ProcessTypes.FullSyncTarget.REGION_STATE
}
