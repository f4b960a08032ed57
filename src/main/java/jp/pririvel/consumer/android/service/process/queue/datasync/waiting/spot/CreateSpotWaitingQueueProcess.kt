/*
 * Supplies the spot-creation settings for the waiting-queue process in BaseWaitingQueueProcess:
 * the stored wait record, the over-limit error, the action type, the max-count resource and the
 * retry delay. The wait record's value is a JSON map holding user, group and spot ids.
 * isWaitConditionMet reads those ids and reports the wait as finished once a local spot with them
 * exists. buildPendingRequests fetches the spot from the server and, on success, wraps it as a
 * single create task string. Any parse failure or non-OK response gives an empty list.
 */
package jp.pririvel.consumer.android.service.process.queue.datasync.waiting.spot

import android.content.Context

import app.api.SpotRequest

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

import retry.CreateSpotDelay

import scheduler.JobScheduler.DelayResult

import app.sync2.SpotJsonParser

import app.task.TaskFactory

import app.util.Iso8601Parser
import app.util.Iso8601Parser.Iso8601Pattern
import app.util.JsonParser

import jp.pririvel.consumer.android.service.IntegerResources
import jp.pririvel.consumer.android.service.process.queue.datasync.waiting.BaseWaitingQueueProcess

class CreateSpotWaitingQueueProcess(context: Context) : BaseWaitingQueueProcess(context) {

    override fun getWaitKey(): KeyValue? = KeyValue.find(context, KeyValueKey.WAIT_CREATE_SPOT)

    override fun getOverLimitType(): ApiErrorCode = ApiErrorCode.WAIT_COUNT_OVER_CREATE_SPOT

    override fun getActionType(): ActionType = GroupAction.CREATE_SPOT

    override fun getMaxWaitCountResId(): Int = IntegerResources.create_spot_waiting_max_count

    /**
     * waitCount is inherited state from the base class; it is passed along with the caller's
     * incremental delay so CreateSpotDelay can build the next retry.
     */
    override fun createRetryTask(incrementalDelay: Int): DelayResult = CreateSpotDelay.create(context, waitCount, incrementalDelay)

    override fun isWaitConditionMet(waitKey: KeyValue): Boolean {
        val parser = JsonParser.instance
        // A missing map, or any id that is absent or not a String, returns false, so a malformed
        // wait record counts as still waiting rather than done.
        val map = parser.parseMap(waitKey.value) ?: return false
        val uid = map[AreaRegionKey.UID.value] as? String ?: return false
        val gid = map[AreaRegionKey.GID.value] as? String ?: return false
        val spotId = map[AreaRegionKey.ID.value] as? String ?: return false

        // The lookup uses the uid stored in the wait record, not the userId that
        // buildPendingRequests receives.
        val spot = Spot.find(context, spotId, uid, gid)
        return spot != null // Wait until the spot is created successfully
    }

    override fun buildPendingRequests(userId: String, token: String, waitKey: KeyValue): List<String> {
        val pendingRequests = ArrayList<String>()
        val parser = JsonParser.instance
        // The stored UID is not read here; the request uses the userId argument, and only the
        // group and spot ids come from the record.
        val map = parser.parseMap(waitKey.value) ?: return pendingRequests
        val groupId = map[AreaRegionKey.GID.value] as? String ?: return pendingRequests
        val spotId = map[AreaRegionKey.ID.value] as? String ?: return pendingRequests

        // Arguments go spotId first, then groupId.
        val response = SpotRequest.getSpot(userId, token, spotId,groupId)
        if (response.isOk) {
            val serverMap = parser.parseMap(response.bodyText) ?: return pendingRequests

            // Timestamps in the server body are parsed with the nanosecond ISO 8601 pattern; a
            // null result drops the request instead of queuing a partial spot.
            val serverItem = SpotJsonParser.parseSpot(context, serverMap, Iso8601Parser.createFormat(Iso8601Pattern.NANO)) ?: return pendingRequests
            val json = JsonConverter.toJson(listOf(serverItem)) ?: return pendingRequests
            // The task carries a one-element list serialized to JSON with the CREATE operation; a
            // non-OK response skips this and leaves the list empty.
            pendingRequests.add(TaskFactory.Tasks.create(RemoteDataType.SPOT, json, Operation.CREATE.value))
        }

        return pendingRequests
    }
}
