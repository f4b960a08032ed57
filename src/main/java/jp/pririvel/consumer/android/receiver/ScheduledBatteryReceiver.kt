/*
 * Repeats battery work: onReceive enqueues ScheuledBatteryWorker and then schedules itself again,
 * under request id 14000. The interval is the battery_interval_30 resource, read as minutes and
 * converted by minutesToSeconds. That value goes to the base scheduleIfNeeded together with the
 * caller's isForceRegister flag.
 */
package jp.pririvel.consumer.android.receiver

import android.content.Context
import android.content.Intent
import app.util.TimeAgoFormatter
import jp.pririvel.consumer.android.service.IntegerResources
import jp.pririvel.consumer.android.worker.battery.ScheuledBatteryWorker

class ScheduledBatteryReceiver : BaseScheduledReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        ScheuledBatteryWorker.enqueue(context)
        // Re-arms with isForceRegister true, whatever value the first schedule call used.
        schedule(context, true)
    }

    companion object {
        fun cancel(context: Context) {
            cancel(context, createIntent(context), 14000)
        }

        private fun createIntent(context: Context): Intent {
            return Intent(context.applicationContext, ScheduledBatteryReceiver::class.java)
        }

        fun schedule(context: Context, isForceRegister: Boolean) {
            val minutes = context.resources.getInteger(IntegerResources.battery_interval_30)
            val duration = TimeAgoFormatter.instance.minutesToSeconds(minutes.toLong()).toInt()
            scheduleIfNeeded(
                context,
                createIntent(context),
                14000,
                duration,
                isForceRegister = isForceRegister
            )
        }
    }
}
