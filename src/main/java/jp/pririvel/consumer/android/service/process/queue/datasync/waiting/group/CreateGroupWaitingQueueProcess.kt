/*
 * Waits for group creation. It uses the group base unchanged, waiting until a group with the ID
 * stored under WAIT_CREATE_GROUP_ID appears locally. Past create_group_waiting_max_count it
 * reports WAIT_COUNT_OVER_CREATE_GROUP.
 */
package jp.pririvel.consumer.android.service.process.queue.datasync.waiting.group

import android.content.Context
import app.data.ErrorCodes
import app.data.Keys
import app.data.TypedEnumRegistry
import jp.pririvel.consumer.android.service.IntegerResources
import app.model.KeyValue
import retry.CreateGroupRetryTask
import scheduler.JobScheduler

internal class CreateGroupWaitingQueueProcess(context: Context) :
    BaseWaitingGroupQueueProcess(context) {

    override fun createRetryTask(incrementalDelay: Int): JobScheduler.DelayResult {
        // incrementalDelay is the level from getDelayLevel, 0 to 2. It is passed together with the
        // current waitCount.
        return CreateGroupRetryTask.create(context, waitCount, incrementalDelay)
    }

    override fun getSyncType(): Keys.ActionType {
        return TypedEnumRegistry.GroupAction.CREATE_GROUP
    }

    override fun getWaitKey(): KeyValue? {
        return KeyValue.find(context, KeyValue.KeyValueKey.WAIT_CREATE_GROUP_ID)
    }

    override fun getMaxWaitCountResId(): Int {
        return IntegerResources.create_group_waiting_max_count
    }

    override fun getOverLimitType(): ErrorCodes.ApiErrorCode {
        return ErrorCodes.ApiErrorCode.WAIT_COUNT_OVER_CREATE_GROUP
    }
}
