/*
 * Fetches seismic intensity data newer than the stored LAST_SEISMIC_READ_AT value. SeismicSync
 * turns the response into grouped sync records, which are flattened into the base record list, and
 * the run then notifies success. Unlike the data sync processes, this one extends
 * BaseQueueProcess, takes no lock and never calls commit. Missing credentials report
 * NO_USER_ERROR, while an unparsable parameter string or response body reports OTHER_ERROR.
 */
package jp.pririvel.consumer.android.service.process.queue.datasync

import android.content.Context
import app.api.SeismicIntensityRequest
import app.data.ErrorCodes
import app.data.Keys
import app.data.TypedEnumRegistry as ProcessTypes
import app.data.UserTokenKey
import app.model.KeyValue
import app.queue.BaseQueueProcess
import app.record.SyncRecord
import app.sync.SeismicSync
import app.util.JsonParser

class DataSyncSeismicQueueProcess(context: Context) :
    BaseQueueProcess(context) {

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

        val lastSeismicRead =
            KeyValue.find(appContext(), KeyValue.KeyValueKey.LAST_SEISMIC_READ_AT)?.value ?: "0"
        // The stored read time is sent under the literal request key "last_seismic_at".
        val targetParam = mapOf("last_seismic_at" to lastSeismicRead)
        val response = SeismicIntensityRequest.getSeismicIntensity(appContext(), userId, token, targetParam)
        if (!response.isOk) {
            notifyResponseError(actionType(), response)
            return
        }

        val bodyUpdate = JsonParser.parseJsonObject(response.bodyText)
        if (bodyUpdate == null) {
            notifyError(actionType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }

        val back = mutableMapOf<String, MutableList<SyncRecord>>()
        SeismicSync(appContext(), bodyUpdate, back, userId, token).run()

        // Every record list filled by the sync is converted to maps and appended to the base
        // record list.
        for (records in back.values) {
            val recordList = mutableListOf<MutableMap<String, Any>>()
            for (r in records) {
                recordList.add(r.toMap())
            }
            records()!!.addAll(recordList)
        }
        notifySuccess(actionType())
    }

    override fun actionType(): Keys.ActionType = ProcessTypes.FullSyncTarget.SEISMIC
}
