package joinretry

import android.content.Context
import app.data.TypedEnumRegistry
import jp.pririvel.consumer.android.service.IntegerResources
import scheduler.JobScheduler

/** Puts the JOIN_GROUP waiting process back into the queue after its polling delay. */
object JoinedGroupRetryTask {
    fun create(context: Context, count: Int, delayLevel: Int = 0): JobScheduler.DelayResult =
        JobScheduler.waitingJob(
            context, TypedEnumRegistry.GroupAction.JOIN_GROUP, IntegerResources.join_group_polling_delay, count, delayLevel
        )

    val factory get() = this
}
