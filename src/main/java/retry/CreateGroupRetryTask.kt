package retry

import android.content.Context
import app.data.TypedEnumRegistry
import jp.pririvel.consumer.android.service.IntegerResources
import scheduler.JobScheduler

/** Puts the CREATE_GROUP waiting process back into the queue after its polling delay. */
object CreateGroupRetryTask {
    fun create(context: Context, count: Int, delayLevel: Int = 0): JobScheduler.DelayResult =
        JobScheduler.waitingJob(
            context, TypedEnumRegistry.GroupAction.CREATE_GROUP, IntegerResources.create_group_polling_delay, count, delayLevel
        )
}
