/*
 * Enqueues ClosePracticeWorker once when fired, under request id 300. The firing time is a
 * practice start time plus a length in hours taken from a resource. It does not re-arm after
 * firing.
 */
package jp.pririvel.consumer.android.receiver

import android.content.Context
import android.content.Intent
import app.util.AppLogger
import app.util.TimeAgoFormatter
import jp.pririvel.consumer.android.service.IntegerResources
import jp.pririvel.consumer.android.worker.practice.ClosePracticeWorker

class ClosePracticeReceiver : BaseScheduledReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        AppLogger.info("ClosePracticeReceiver#onReceive")
        ClosePracticeWorker.enqueue(context)
    }

    companion object {
        private const val jobId: Int = 300

        private fun createIntent(context: Context): Intent {
            return Intent(context.applicationContext, ClosePracticeReceiver::class.java)
        }

        /**
         * startTime must parse as a Long, because toLong throws otherwise, and it is added to the
         * converted duration. Example: a start of 1000 and a duration of 7200 give an end of 8200.
         * That end is converted to millis, the current millis are subtracted, and the result is
         * converted back.
         */
        fun scheduleFromStartTime(context: Context, startTime: String) {
            val duration = TimeAgoFormatter.instance.run {
                hoursToSeconds(context.resources.getInteger(IntegerResources.practice_earthquake_duration)
                    .toLong())
            }
            val timeToFinish = TimeAgoFormatter.instance.run {
                millisToSeconds(secondsToMillis(startTime.toLong() + duration) - System.currentTimeMillis())
            }
            // A negative result means the end has already passed, so the wait falls back to 5
            // instead.
            val periodTime = if (timeToFinish < 0) 5L else timeToFinish
            schedule(
                context,
                createIntent(context),
                jobId,
                periodTime.toInt()
            )

        }
    }


}
