/*
 * Supplies the spot-deletion settings for BaseWaitingQueueProcess: the wait record, the over-limit
 * error, the action type, the max-count resource and the retry delay. The wait is finished once no
 * local spot matches the ids stored in the wait record. buildPendingRequests asks the server for
 * the spot. If the server still returns it, nothing is queued. If the error code is one of
 * ErrorCodes.retryCodes, it calls delete2 on the local copy and queues a DELETE task carrying that
 * spot. Any other error gives an empty list.
 */
package jp.pririvel.consumer.android.service.process.queue.datasync.waiting.spot

import android.content.Context

import app.api.SpotRequest

import app.data.ErrorCodes
import app.data.ErrorCodes.ApiErrorCode
import app.data.TypedEnumRegistry.GroupAction
import app.data.TypedEnumRegistry.RemoteDataType
import app.data.AreaRegionKey
import app.data.Keys
import app.data.Keys.ActionType
import app.data.Keys.Operation

import app.model.JsonConverter
import app.model.KeyValue
import app.model.KeyValue.KeyValueKey
import app.model.Spot

import retry.DeleteSpotDelay

import scheduler.JobScheduler.DelayResult

import app.task.TaskFactory

import app.util.JsonParser

import jp.pririvel.consumer.android.service.IntegerResources
import jp.pririvel.consumer.android.service.process.queue.datasync.waiting.BaseWaitingQueueProcess

class DeleteSpotWaitingQueueProcess(context: Context) : BaseWaitingQueueProcess(context) {

    override fun getWaitKey(): KeyValue? = KeyValue.find(context, KeyValueKey.WAIT_DELETE_SPOT)

    override fun getOverLimitType(): ApiErrorCode = ApiErrorCode.WAIT_COUNT_OVER_DELETE_SPOT

    override fun getActionType(): ActionType = GroupAction.DELETE_SPOT

    override fun getMaxWaitCountResId(): Int = IntegerResources.delete_spot_waiting_max_count

    /**
     * waitCount comes from the base class and is combined with the incremental delay by
     * DeleteSpotDelay.
     */
    override fun createRetryTask(incrementalDelay: Int): DelayResult = DeleteSpotDelay.create(context, waitCount, incrementalDelay)

    override fun isWaitConditionMet(waitKey: KeyValue): Boolean {
        val parser = JsonParser.instance
        val map = parser.parseMap(waitKey.value) ?: return false
        val uid = map[AreaRegionKey.UID.value] as? String ?: return false
        val gid = map[AreaRegionKey.GID.value] as? String ?: return false
        val spotId = map[AreaRegionKey.ID.value] as? String ?: return false


        val spot = Spot.find(context, spotId, uid, gid)
        // This is the inverse of the create check. A malformed record still returns false above,
        // so bad data keeps the process waiting rather than ending it.
        return spot == null // Wait until the spot is removed from local storage
    }

    override fun buildPendingRequests(userId: String, token: String, waitKey: KeyValue): List<String> {
        val pendingRequests = ArrayList<String>()
        val parser = JsonParser.instance
        val map = parser.parseMap(waitKey.value) ?: return pendingRequests
        val groupId = map[AreaRegionKey.GID.value] as? String ?: return pendingRequests
        val spotId = map[AreaRegionKey.ID.value] as? String ?: return pendingRequests

        val response = SpotRequest.getSpot(userId, token, spotId,groupId)
        if (response.isOk) {
            // An OK response means the server still has the spot, so no delete task is queued on
            // this pass.
            return pendingRequests
        } else if (response.errorCode in ErrorCodes.retryCodes) {
            // Unlike isWaitConditionMet, this lookup passes the userId argument as the uid. When
            // no local spot is found, nothing is queued.
            val spot = Spot.find(context, spotId, userId, groupId) ?: return pendingRequests
            // delete2 is called before serializing, and the JSON is built from the same in-memory
            // object afterwards. If toJson returns null, delete2 has still run but no task is
            // added.
            spot.delete2(context)
            val json = JsonConverter.toJson(listOf(spot))
            if (json != null) {
                pendingRequests.add(TaskFactory.Tasks.create(RemoteDataType.SPOT, json, Operation.DELETE.value))
            }
        }

        return pendingRequests
    }
}
