/*
 * Waits for a group join, relying entirely on the group base. It waits until a group with the ID
 * stored under WAIT_JOIN_GROUP_ID exists locally, then syncs that group. Past
 * join_group_waiting_max_count it reports WAIT_COUNT_OVER_JOIN_GROUP. Retries are built by
 * JoinedGroupRetryTask from the current wait count and delay level.
 */
package jp.pririvel.consumer.android.service.process.queue.datasync.waiting.group

import android.content.Context
import app.data.ErrorCodes
import app.data.Keys
import app.data.TypedEnumRegistry
import joinretry.JoinedGroupRetryTask
import jp.pririvel.consumer.android.service.IntegerResources
import app.model.KeyValue
import scheduler.JobScheduler

/**
 * グループ参加待ちのリトライを行うキュープロセス。
 */
internal class JoinedGroupWaitingQueueProcess(context: Context) : BaseWaitingGroupQueueProcess(context) {

    override fun createRetryTask(incrementalDelay: Int): JobScheduler.DelayResult {
        return JoinedGroupRetryTask.create(context, waitCount, incrementalDelay)
    }

    override fun getSyncType(): Keys.ActionType {
        return TypedEnumRegistry.GroupAction.JOIN_GROUP
    }

    override fun getWaitKey(): KeyValue? {
        return KeyValue.find(context, KeyValue.KeyValueKey.WAIT_JOIN_GROUP_ID)
    }

    override fun getMaxWaitCountResId(): Int {
        return IntegerResources.join_group_waiting_max_count
    }

    override fun getOverLimitType(): ErrorCodes.ApiErrorCode {
        return ErrorCodes.ApiErrorCode.WAIT_COUNT_OVER_JOIN_GROUP
    }
}
