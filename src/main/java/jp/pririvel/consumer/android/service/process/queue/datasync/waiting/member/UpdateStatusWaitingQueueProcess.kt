/*
 * Waits until a batch of member status updates has reached the local database, then starts an
 * emergency-status evaluation. The WAIT_UPDATE_STATUS_JSON key value holds a JSON array of
 * entries, each with a group id, a member id and an update time. isWaitConditionMet checks each
 * entry and rewrites the key with those still outstanding, so the list shrinks across retries.
 * buildPendingRequests requests every listed member through GroupHandler. A QueueHelper tracks the
 * emergency evaluation; it takes precedence in scheduleRetry and also counts toward
 * hasPendingWait.
 */
package jp.pririvel.consumer.android.service.process.queue.datasync.waiting.member

import android.content.Context
import android.text.TextUtils
import androidx.collection.ArrayMap
import app.data.ErrorCodes
import app.data.Keys
import app.data.MemberField
import app.data.NotificationType
import app.data.SyncParam
import app.data.TypedEnumRegistry
import jp.pririvel.consumer.android.service.IntegerResources
import jp.pririvel.consumer.android.service.process.queue.datasync.waiting.BaseWaitingQueueProcess
import app.model.KeyValue
import app.model.Member
import app.queue.QueueHelper
import scheduler.JobScheduler
import job.UpdateStatusJob as StatusUpdateDelay
import app.sync.handler.GroupHandler as StatusHandler
import app.util.JsonParser
import app.util.DeviceInfoHelper as PermissionUtil

class UpdateStatusWaitingQueueProcess(context: Context) : BaseWaitingQueueProcess(context) {
    private val emergencyProcess: QueueHelper = QueueHelper(context)

    override val type: Keys.ActionType
        get() = TypedEnumRegistry.GroupAction.UPDATE_STATUS

    override fun getWaitKey(): KeyValue? = KeyValue.find(
            context,
            KeyValue.KeyValueKey.WAIT_UPDATE_STATUS_JSON
        )

    override fun getMaxWaitCountResId(): Int = IntegerResources.update_status_waiting_max_count

    /**
     * Running out of retries reports a status-specific error code rather than the timeout code
     * used by the other waits here.
     */
    override fun getOverLimitType(): ErrorCodes.ApiErrorCode = ErrorCodes.ApiErrorCode.WAIT_COUNT_OVER_UPDATE_STATUS

    override fun createRetryTask(incrementalDelay: Int): JobScheduler.DelayResult {
        return StatusUpdateDelay
            .create(context, waitCount, incrementalDelay)
    }

    override fun isWaitConditionMet(waitKey: KeyValue): Boolean {
        // An unparsable or missing array counts as finished.
        val waitList = JsonParser.parseJsonArray(waitKey.value) ?: return true

        val notReceiveList = ArrayList<Map<String, Any?>>()
        for (waitData in waitList) {
            val groupId = waitData[MemberField.GROUP_ID.value] as? String
            val memberId = waitData[MemberField.MEMBER_ID.value] as? String
            // Entries without both ids are skipped, and they are also dropped from the stored list
            // whenever it is rewritten below.
            if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(memberId)) {
                continue
            }

            // Compared with the member's earthquake status time below: a requested time of 1000
            // against a local 1000 stays outstanding, against a local 1001 it counts as received,
            // and a member missing locally also stays outstanding.
            val statusUpdatedAt = PermissionUtil.getLong(waitData, MemberField.STATUS_UPDATED_AT.value)
            val member = Member.findOne(context, groupId!!, memberId!!)
            // Already received: the local status is newer than the requested update
            if (member != null && member.disasterStatus.getUpdatedAt(NotificationType.EARTHQUAKE) > statusUpdatedAt) {
                continue
            }
            notReceiveList.add(waitData)
        }

        // Example: with three entries, one received, one without ids and one outstanding, the key
        // is rewritten to hold only the outstanding entry and the wait continues.
        if (notReceiveList.size > 0) {
            this.saveNotReceivedList(waitKey, notReceiveList)
            return false
        }

        // Reached only when no entry with both ids is still outstanding.
        this.emergencyProcess.startProcess(TypedEnumRegistry.DisasterEvaluationAction.UPDATE_EMERGENCY_STATUS)
        return true
    }

    override fun buildPendingRequests(userId: String, token: String, waitKey: KeyValue): List<String> {
        val result = ArrayList<String>()
        val waitList = JsonParser.parseJsonArray(waitKey.value) ?: return result

        for (waitData in waitList) {
            // Only missing ids are skipped here; each remaining entry gets its own handler call,
            // and all the results are concatenated.
            val groupId = waitData[MemberField.GROUP_ID.value] ?: continue
            val memberId = waitData[MemberField.MEMBER_ID.value] ?: continue
            result.addAll(
                StatusHandler(context, userId, token).process(
                    ArrayMap<String, Any?>().apply {
                        put(SyncParam.ENTITY_TYPE.value, "members")
                        put(SyncParam.PARENT_ID.value, groupId)
                        put(SyncParam.ENTITY_ID.value, memberId)
                        put(SyncParam.DATA_TYPE.value, "create")
                    }
                )
            )
        }

        return result
    }

    /**
     * Persists the outstanding entries so the next check starts from them alone.
     */
    private fun saveNotReceivedList(waitKey: KeyValue, notReceiveList: List<Map<String, Any?>>) {
        waitKey.value = JsonParser.listToJson(notReceiveList)
        waitKey.save(this.context)
    }

    override fun scheduleRetry(scheduledExecuter: JobScheduler) {
        // The emergency helper's wait comes first, and this process's own retry is scheduled only
        // when the helper has none.
        if (emergencyProcess.hasPendingWait()) {
            emergencyProcess.scheduleRetry(scheduledExecuter)
        } else {
            super.scheduleRetry(scheduledExecuter)
        }
    }

    override fun hasPendingWait(): Boolean {
        // True while either the status entries or the emergency evaluation still have a pending
        // wait.
        return super.hasPendingWait() || emergencyProcess.hasPendingWait()
    }
}
