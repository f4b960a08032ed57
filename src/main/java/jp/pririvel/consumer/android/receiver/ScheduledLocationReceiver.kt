/*
 * Repeats location work: each delivery enqueues ScheduledLocationWorker and reschedules through
 * scheduleLocationCheck with isForceRegister true, under request id 200. The interval in minutes
 * comes from a stored LOCATION_INTERVAL value when one is present, and otherwise from the
 * location_interval_30 resource.
 */
package jp.pririvel.consumer.android.receiver

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import app.model.KeyValue
import app.model.KeyValue.KeyValueKey
import app.util.TimeAgoFormatter
import jp.pririvel.consumer.android.service.IntegerResources
import jp.pririvel.consumer.android.worker.location.ScheduledLocationWorker

class ScheduledLocationReceiver : BaseScheduledReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        ScheduledLocationWorker.enqueue(context)
        scheduleLocationCheck(context, true)
    }

    companion object {
        private const val jobId: Int = 200

        fun cancel(context: Context) {
            cancel(context, createIntent(context), jobId)
        }

        private fun createIntent(context: Context): Intent {
            return Intent(context.applicationContext, ScheduledLocationReceiver::class.java)
        }

        fun scheduleLocationCheck(context: Context, isForceRegister: Boolean) {
            val keyValue = KeyValue.find(context, KeyValueKey.LOCATION_INTERVAL)
            val locationIntervalFromResource =
                context.resources.getInteger(IntegerResources.location_interval_30)
            // A null record, or a null or empty value, falls back to the resource. For example, a
            // stored "15" gives 15 minutes, while a stored "" uses the resource.
            val minutes = if (keyValue == null || TextUtils.isEmpty(keyValue.value)) {
                locationIntervalFromResource
            } else {
                // A non-numeric stored value makes toInt throw NumberFormatException.
                keyValue.value!!.toInt()
            }
            val duration = TimeAgoFormatter.instance.minutesToSeconds(minutes.toLong()).toInt()
            scheduleIfNeeded(
                context,
                createIntent(context),
                jobId,
                duration,
                isForceRegister = isForceRegister
            )
        }
    }
}
