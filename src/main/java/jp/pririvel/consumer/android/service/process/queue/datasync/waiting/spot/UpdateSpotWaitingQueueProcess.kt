/*
 * Supplies the spot-update settings for BaseWaitingQueueProcess: the wait record, the over-limit
 * error, the action type, the max-count resource and the retry delay. Here the wait record holds
 * the spot's ids and also its expected name, share level, safety status and coordinates.
 * isWaitConditionMet ends the wait only when the local spot matches all five values.
 * buildPendingRequests follows the create flow: fetch the spot, parse it with nanosecond
 * timestamps, and queue one UPDATE task. A parse failure or non-OK response gives an empty list.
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

import retry.UpdateSpotDelay

import scheduler.JobScheduler.DelayResult

import app.sync2.SpotJsonParser

import app.task.TaskFactory

import app.util.Iso8601Parser
import app.util.Iso8601Parser.Iso8601Pattern
import app.util.JsonParser

import jp.pririvel.consumer.android.service.IntegerResources
import jp.pririvel.consumer.android.service.process.queue.datasync.waiting.BaseWaitingQueueProcess

class UpdateSpotWaitingQueueProcess(context: Context) : BaseWaitingQueueProcess(context) {

    override fun getWaitKey(): KeyValue? = KeyValue.find(context, KeyValueKey.WAIT_UPDATE_SPOT)

    override fun getOverLimitType(): ApiErrorCode = ApiErrorCode.WAIT_COUNT_OVER_UPDATE_SPOT

    override fun getActionType(): ActionType = GroupAction.UPDATE_SPOT

    override fun getMaxWaitCountResId(): Int = IntegerResources.update_spot_waiting_max_count

    /**
     * waitCount is inherited from the base class and passed with the incremental delay to
     * UpdateSpotDelay.
     */
    override fun createRetryTask(incrementalDelay: Int): DelayResult = UpdateSpotDelay.create(context, waitCount, incrementalDelay)

    override fun isWaitConditionMet(waitKey: KeyValue): Boolean {
        val parser = JsonParser.instance
        val map = parser.parseMap(waitKey.value) ?: return false
        val uid = map[AreaRegionKey.UID.value] as? String ?: return false
        val gid = map[AreaRegionKey.GID.value] as? String ?: return false
        val spotId = map[AreaRegionKey.ID.value] as? String ?: return false
        // All nine fields must be present with the expected type. Numeric fields are read as
        // Double, so an Int or Long value in the map fails the cast and the method returns false,
        // which keeps waiting.
        val spotName = map[AreaRegionKey.NAME.value] as? String ?: return false
        val shareLevel = map[AreaRegionKey.SHARE_LEVEL.value] as? Double ?: return false
        val safetyStatus = map[AreaRegionKey.SAFETY_STATUS.value] as? Double ?: return false
        val spotLat = map[AreaRegionKey.LATITUDE.value] as? Double ?: return false
        val spotLon = map[AreaRegionKey.LONGITUDE.value] as? Double ?: return false

        // A missing local spot also means keep waiting, unlike the delete variant where absence
        // ends the wait.
        val spot = Spot.find(context, spotId, uid, gid) ?: return false
        // shareLevel and safetyStatus are compared after toInt, which truncates: a stored 2.0
        // matches 2, and so does 2.7. Name and coordinates must match exactly, so latitude 35.0
        // against 35.0000001 keeps waiting.
        return spot.shareLevel == shareLevel.toInt() &&
                spot.safetyStatus == safetyStatus.toInt() &&
                spot.name == spotName &&
                spot.latitude == spotLat &&
                spot.longitude == spotLon
    }

    override fun buildPendingRequests(userId: String, token: String, waitKey: KeyValue): List<String> {
        val pendingRequests = ArrayList<String>()
        val parser = JsonParser.instance
        val map = parser.parseMap(waitKey.value) ?: return pendingRequests
        val groupId = map[AreaRegionKey.GID.value] as? String ?: return pendingRequests
        val spotId = map[AreaRegionKey.ID.value] as? String ?: return pendingRequests

        // Only the group and spot ids from the record are used; the caller's userId is sent as the
        // user.
        val response = SpotRequest.getSpot(userId, token, spotId,groupId)
        if (response.isOk) {
            val serverMap = parser.parseMap(response.bodyText) ?: return pendingRequests
            val serverItem = SpotJsonParser.parseSpot(context, serverMap, Iso8601Parser.createFormat(Iso8601Pattern.NANO)) ?: return pendingRequests
            val json = JsonConverter.toJson(listOf(serverItem)) ?: return pendingRequests
            // The flow matches creation except for the UPDATE operation. A non-OK response returns
            // the empty list without retrying here.
            pendingRequests.add(TaskFactory.Tasks.create(RemoteDataType.SPOT, json, Operation.UPDATE.value))
        }

        return pendingRequests
    }
}
