package retry

import android.content.Context
import app.data.TypedEnumRegistry
import jp.pririvel.consumer.android.service.IntegerResources
import scheduler.JobScheduler

/** Puts the DELETE_GROUP waiting process back into the queue after its polling delay. */
object DeleteGroupRetryTask {
    fun create(context: Context, count: Int, delayLevel: Int = 0): JobScheduler.DelayResult =
        JobScheduler.waitingJob(
            context, TypedEnumRegistry.GroupAction.DELETE_GROUP, IntegerResources.delete_group_polling_delay, count, delayLevel
        )
}
