package job

import android.content.Context
import app.data.TypedEnumRegistry
import jp.pririvel.consumer.android.service.IntegerResources
import scheduler.JobScheduler

/** Puts the DELETE_MEMBER waiting process back into the queue after its polling delay. */
object DeleteMemberJob {
    fun create(context: Context, count: Int, delayLevel: Int = 0): JobScheduler.DelayResult =
        JobScheduler.waitingJob(
            context, TypedEnumRegistry.GroupAction.DELETE_MEMBER, IntegerResources.delete_member_polling_delay, count, delayLevel
        )

    val factory get() = this
}
