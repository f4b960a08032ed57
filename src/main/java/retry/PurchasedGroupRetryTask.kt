package retry

import android.content.Context
import app.data.TypedEnumRegistry
import jp.pririvel.consumer.android.service.IntegerResources
import scheduler.JobScheduler

/** Puts the PURCHASE_GROUP waiting process back into the queue after its polling delay. */
object PurchasedGroupRetryTask {
    fun create(context: Context, count: Int, delayLevel: Int = 0): JobScheduler.DelayResult =
        JobScheduler.waitingJob(
            context, TypedEnumRegistry.GroupAction.PURCHASE_GROUP, IntegerResources.purchase_group_polling_delay, count, delayLevel
        )
}
