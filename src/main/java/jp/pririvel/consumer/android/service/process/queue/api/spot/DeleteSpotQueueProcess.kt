/*
 * Queue step that deletes a spot from a group through the spot API. On success it saves the spot,
 * group and user ids as JSON under WAIT_DELETE_SPOT and sets enqueued, instead of sending success.
 * Bad input and a non-OK response are reported as an error or a failure, and schedule queues a
 * DeleteSpotDelay job.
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
import retry.DeleteSpotDelay
import scheduling.QueueScheduling
import scheduler.JobScheduler

class DeleteSpotQueueProcess(context: Context) : BaseQueueProcess(context), QueueScheduling.Schedulable {

    override val type: Keys.ActionType
        get() = ProcessTypes.CrudNoStatusAction.DELETE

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

        // All four strings must be non-null and non-empty; TextUtils.isEmpty checks both, which is
        // why the !! below cannot throw.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token) || TextUtils.isEmpty(spotId)
                || TextUtils.isEmpty(groupId)) {
            sendError(type, ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }

        val response = SpotRequest.deleteSpot(userId!!, token!!, spotId!!, groupId!!)

        if (response.isOk) {
            enqueueWaitDeleteSpot(spotId, groupId, userId)
        } else {
            sendFailure(type, response)
        }
    }

    /**
     * The ids come from the input rather than the response, so unlike the create step this does
     * not parse the response body.
     */
    fun enqueueWaitDeleteSpot(spotId: String, groupId: String, userId: String) {
        val params = mapOf(
                AreaRegionKey.ID.value to spotId,
                AreaRegionKey.GID.value to groupId,
                AreaRegionKey.UID.value to userId
        )

        KeyValue.save(context, KeyValue.KeyValueKey.WAIT_DELETE_SPOT, JsonParser.instance.mapToJson(params))
        enqueued = true
    }


    override fun schedule(scheduledExecuter: JobScheduler) {
        scheduledExecuter.schedule(DeleteSpotDelay.create(context, 1))
    }

}
