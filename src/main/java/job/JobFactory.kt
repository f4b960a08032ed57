package job

import android.content.Context
import app.data.TypedEnumRegistry
import jp.pririvel.consumer.android.service.IntegerResources
import scheduler.JobScheduler

/** Puts the SEND_MESSAGE waiting process back into the queue after its polling delay. */
object JobFactory {
    fun create(context: Context, count: Int, delayLevel: Int = 0): JobScheduler.DelayResult =
        JobScheduler.waitingJob(
            context, TypedEnumRegistry.GroupAction.SEND_MESSAGE, IntegerResources.send_message_polling_delay, count, delayLevel
        )
}
