/*
 * Queue step that creates a public spot in a group through the spot API and, on success, records
 * the new spot instead of reporting success. The spot id from the response body is saved together
 * with the group and user ids as JSON under the WAIT_CREATE_SPOT key, and enqueued is then set.
 * schedule hands a CreateSpotDelay job to the scheduler. Bad input, a body that cannot be read and
 * a non-OK response are reported through sendError or sendFailure.
 */
package jp.pririvel.consumer.android.service.process.queue.api.spot

import android.content.Context
import android.text.TextUtils
import app.http.ApiResponse
import app.api.SpotRequest
import app.data.ErrorCodes
import app.data.Keys
import app.data.TypedEnumRegistry as ProcessTypes
import app.data.AreaRegionKey
import app.data.UserTokenKey
import app.model.KeyValue
import app.queue.BaseQueueProcess
import app.util.JsonParser
import retry.CreateSpotDelay
import scheduling.QueueScheduling
import scheduler.JobScheduler

class CreateSpotQueueProcess(context: Context) : BaseQueueProcess(context), QueueScheduling.Schedulable {

    override val type: Keys.ActionType
        get() = ProcessTypes.CrudNoStatusAction.CREATE

    /**
     * Starts false and is set only in enqueueWaitCreateSpot, after the pending record has been
     * saved.
     */
    override var enqueued: Boolean = false


    override fun process(param: String) {
        val params = JsonParser.instance.parseMap(param)
        if (params == null) {
            sendError(type, ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }

        val userId = params[UserTokenKey.USER_ID.value] as? String
        val token = params[UserTokenKey.TOKEN.value] as? String
        val groupId = params[AreaRegionKey.GID.value] as? String
        val name = params[AreaRegionKey.NAME.value] as? String
        // The coordinates pass only when the parser yields Double values; any other number type
        // becomes null through as?, and the step ends with an error.
        val lat = params[AreaRegionKey.LATITUDE.value] as? Double
        val lon = params[AreaRegionKey.LONGITUDE.value] as? Double

        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token) || TextUtils.isEmpty(groupId)
                || TextUtils.isEmpty(name) || lat == null || lon == null) {
            sendError(type, ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }

        // Share level is always sent as public; the input has no say in it.
        val requestParams = mapOf(
                AreaRegionKey.NAME.value to name!!,
                AreaRegionKey.SHARE_LEVEL.value to Keys.ShareLevel.PUBLIC.value,
                AreaRegionKey.LATITUDE.value to lat,
                AreaRegionKey.LONGITUDE.value to lon
        )

        val response = SpotRequest.createSpot(userId!!, token!!, groupId!!, requestParams)

        if (response.isOk) {
            enqueueWaitCreateSpot(response, groupId, userId)
        } else {
            sendFailure(type, response)
        }
    }

    /**
     * Reads the new spot's id from the create response body. A body that is not a JSON map, or
     * that has no id, yields an error even though the API answered OK.
     */
    fun enqueueWaitCreateSpot(result: ApiResponse, groupId: String, userId: String) {
        val json = JsonParser.instance
        val resultParams = json.parseMap(result.bodyText)
        if (resultParams == null) {
            sendError(type, ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }

        val spotId = resultParams[AreaRegionKey.ID.value] as? String
        if (TextUtils.isEmpty(spotId)) {
            sendError(type, ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }

        val params = mapOf(
                AreaRegionKey.ID.value to spotId!!,
                AreaRegionKey.GID.value to groupId,
                AreaRegionKey.UID.value to userId
        )

        // No success is sent here; the step ends with the record saved and enqueued set to true.
        KeyValue.save(context, KeyValue.KeyValueKey.WAIT_CREATE_SPOT, json.mapToJson(params))
        enqueued = true
    }


    override fun schedule(scheduledExecuter: JobScheduler) {
        // Ignores enqueued; it schedules the delay job every time it is called.
        scheduledExecuter.schedule(CreateSpotDelay.create(context, 1))
    }

}
