package job

import android.content.Context
import app.data.TypedEnumRegistry
import jp.pririvel.consumer.android.service.IntegerResources
import scheduler.JobScheduler

/** Puts the UPDATE_STATUS waiting process back into the queue after its polling delay. */
object UpdateStatusJob {
    fun create(context: Context, count: Int, delayLevel: Int = 0): JobScheduler.DelayResult =
        JobScheduler.waitingJob(
            context, TypedEnumRegistry.GroupAction.UPDATE_STATUS, IntegerResources.update_status_polling_delay, count, delayLevel
        )

    val factory get() = this
}
