/*
 * Queue step that updates a spot's name, safety status and coordinates through the spot API, with
 * share level fixed to public. On success it saves the ids merged with the exact request body
 * under WAIT_UPDATE_SPOT and sets enqueued, instead of sending success. Missing input and a non-OK
 * response are reported as an error or a failure, and schedule queues an UpdateSpotDelay job.
 */
package jp.pririvel.consumer.android.service.process.queue.api.spot

import android.content.Context
import android.text.TextUtils
import app.api.SpotRequest
import app.data.ErrorCodes
import app.data.Keys
import app.data.TypedEnumRegistry as ProcessTypes
import app.data.AreaRegionKey
import app.data.UserTokenKey
import app.model.KeyValue
import app.queue.BaseQueueProcess
import app.util.JsonParser
import retry.UpdateSpotDelay
import scheduling.QueueScheduling
import scheduler.JobScheduler

class UpdateSpotQueueProcess(context: Context) : BaseQueueProcess(context), QueueScheduling.Schedulable {

    override val type: Keys.ActionType
        get() = ProcessTypes.CrudNoStatusAction.UPDATE

    override var enqueued: Boolean = false


    override fun process(param: String) {
        val params = JsonParser.instance.parseMap(param)
        if (params == null) {
            sendError(type, ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }

        val userId = params[UserTokenKey.USER_ID.value] as? String
        val token = params[UserTokenKey.TOKEN.value] as? String
        val spotId = params[AreaRegionKey.ID.value] as? String
        val groupId = params[AreaRegionKey.GID.value] as? String
        val name = params[AreaRegionKey.NAME.value] as? String
        // Safety status is read as a Double and sent as an Int through toInt, which truncates: 2.0
        // becomes 2, and 2.7 also becomes 2.
        val safetyStatus = params[AreaRegionKey.SAFETY_STATUS.value] as? Double
        val lat = params[AreaRegionKey.LATITUDE.value] as? Double
        val lon = params[AreaRegionKey.LONGITUDE.value] as? Double

        // Every field is required, so there is no partial update; a field the caller leaves
        // unchanged must still be sent with its current value.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token) || TextUtils.isEmpty(spotId)
                || TextUtils.isEmpty(groupId) || TextUtils.isEmpty(name) || safetyStatus == null
                || lat == null || lon == null) {
            sendError(type, ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }

        val requestParams = mapOf(
                AreaRegionKey.NAME.value to name!!,
                AreaRegionKey.SHARE_LEVEL.value to Keys.ShareLevel.PUBLIC.value,
                AreaRegionKey.SAFETY_STATUS.value to safetyStatus.toInt(),
                AreaRegionKey.LATITUDE.value to lat,
                AreaRegionKey.LONGITUDE.value to lon
        )

        val response = SpotRequest.updateSpot(userId!!, token!!, spotId!!, groupId!!, requestParams)

        if (response.isOk) {
            enqueueWaitUpdateSpot(spotId, groupId, userId, requestParams)
        } else {
            sendFailure(type, response)
        }
    }

    /**
     * The saved record is the three ids plus the request body. putAll runs last, so a body key
     * equal to an id key would replace that id.
     */
    fun enqueueWaitUpdateSpot(spotId: String, groupId: String, userId: String
                                      , params: Map<String, Any>) {
        val requestParams = mutableMapOf<String, Any>(
                AreaRegionKey.ID.value to spotId,
                AreaRegionKey.GID.value to groupId,
                AreaRegionKey.UID.value to userId
        )
        requestParams.putAll(params)

        KeyValue.save(context, KeyValue.KeyValueKey.WAIT_UPDATE_SPOT, JsonParser.instance.mapToJson(requestParams))
        enqueued = true
    }


    override fun schedule(scheduledExecuter: JobScheduler) {
        scheduledExecuter.schedule(UpdateSpotDelay.create(context, 1))
    }

}
