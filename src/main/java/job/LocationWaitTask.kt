package job

import android.content.Context
import app.data.LocationField
import app.data.TypedEnumRegistry
import jp.pririvel.consumer.android.service.IntegerResources
import scheduler.JobScheduler

/** Puts the GET_LOCATION waiting process back into the queue after its polling delay. */
object LocationWaitTask {
    fun create(context: Context, count: Int, userAction: Boolean): JobScheduler.DelayResult =
        JobScheduler.waitingJob(
            context, TypedEnumRegistry.GroupAction.GET_LOCATION, IntegerResources.get_location_polling_delay, count,
            extras = mapOf(LocationField.USER_ACTION.value to userAction)
        )
}
