/*
 * Waits for group deletion. It extends the generic base directly and inverts the group check: the
 * condition holds once no local group has the ID stored under WAIT_DELETE_GROUP_ID. When
 * satisfied, it first sends an emergency-status update through DataProvider, then the base deletes
 * the key and syncs. Past the limit it reports TIMEOUT_ERROR.
 */
package jp.pririvel.consumer.android.service.process.queue.datasync.waiting.group

import android.content.Context
import androidx.collection.ArrayMap
import app.data.ErrorCodes
import app.data.Keys
import app.data.SyncParam
import app.data.TypedEnumRegistry
import app.sync.handler.GroupHandler
import jp.pririvel.consumer.android.provider.DataProvider
import jp.pririvel.consumer.android.service.IntegerResources
import jp.pririvel.consumer.android.service.process.queue.datasync.waiting.BaseWaitingQueueProcess
import app.model.Group
import app.model.KeyValue
import retry.DeleteGroupRetryTask
import scheduler.JobScheduler

internal class DeleteGroupWaitingQueueProcess(context: Context) :
    BaseWaitingQueueProcess(context) {

    override fun createRetryTask(incrementalDelay: Int): JobScheduler.DelayResult {
        return DeleteGroupRetryTask.create(context, waitCount, incrementalDelay)
    }

    override fun getSyncType(): Keys.ActionType {
        return TypedEnumRegistry.GroupAction.DELETE_GROUP
    }

    override fun getWaitKey(): KeyValue? {
        return KeyValue.find(context, KeyValue.KeyValueKey.WAIT_DELETE_GROUP_ID)
    }

    override fun getMaxWaitCountResId(): Int {
        return IntegerResources.delete_group_waiting_max_count
    }

    override fun getOverLimitType(): ErrorCodes.ApiErrorCode {
        return ErrorCodes.ApiErrorCode.TIMEOUT_ERROR
    }

    /**
     * This runs before the base deletes the wait key. The request uses the application context and
     * carries an empty parameter map.
     */
    override fun onWaitSatisfied(waitKeyValue: KeyValue) {
        DataProvider
            .create(context.getApplicationContext(),
                UpdateEmergencyStatusRequest(
                    TypedEnumRegistry.DisasterEvaluationAction.UPDATE_EMERGENCY_STATUS,
                    ArrayMap<String, Any>())
            )
            .connect()
    }

    /**
     * Unlike the group base, there is no empty-ID guard, so the check runs on whatever value is
     * stored.
     */
    override fun isWaitConditionMet(waitKeyValue: KeyValue): Boolean {
        val groups = Group.findAll(context)
        return groups.none { it.groupId == waitKeyValue.value }
    }

    override fun buildPendingRequests(
        userId: String, token: String, waitKeyValue: KeyValue,
    ): List<String> {
        val params = ArrayMap<String, Any?>()
        params[SyncParam.ENTITY_TYPE.value] = "groups"
        // The stored value is passed as-is, with no emptiness check.
        params[SyncParam.ENTITY_ID.value] = waitKeyValue.value
        params[SyncParam.DATA_TYPE.value] = "create"

        return GroupHandler(context, userId, token).process(params)
    }
}
