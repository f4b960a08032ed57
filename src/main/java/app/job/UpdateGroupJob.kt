package app.job

import android.content.Context
import app.data.TypedEnumRegistry
import jp.pririvel.consumer.android.service.IntegerResources
import scheduler.JobScheduler

/** Puts the UPDATE_GROUP waiting process back into the queue after its polling delay. */
object UpdateGroupJob {
    fun create(context: Context, count: Int, delayLevel: Int = 0): JobScheduler.DelayResult =
        JobScheduler.waitingJob(
            context, TypedEnumRegistry.GroupAction.UPDATE_GROUP, IntegerResources.update_group_polling_delay, count, delayLevel
        )
}
