/*
 * Polls by rescheduling itself: onReceive enqueues ForegroundHeavyRainWorker and calls start
 * again, under request id 200. Unlike the other foreground pollers, each wait is varied slightly
 * at random.
 */
package jp.pririvel.consumer.android.receiver

import android.content.Context
import android.content.Intent
import jp.pririvel.consumer.android.service.IntegerResources
import jp.pririvel.consumer.android.worker.sync.ForegroundHeavyRainWorker

class ForegroundHeavyRainReceiver : BaseScheduledReceiver() {


    override fun onReceive(context: Context, intent: Intent) {
        ForegroundHeavyRainWorker.enqueue(context)
        start(context)
    }

    companion object {
        fun cancel(context: Context) {
            cancel(context, createIntent(context), 200)
        }

        private fun createIntent(context: Context): Intent {
            return Intent(context.applicationContext, ForegroundHeavyRainReceiver::class.java)
        }

        private fun getPollingDuration(context: Context): Int {
            return context.resources.getInteger(IntegerResources.polling_duration_heavy_rain_foreground)
        }

        fun start(context: Context) {
            // random() picks -1, 0 or 1, so the wait loses 60, stays as is, or gains 60. With a
            // resource value of 600, the wait is 540, 600 or 660.
            val jitter = (-1..1).random() * 60 // -1 min, 0 ,1 min
            val delay = getPollingDuration(context) + jitter
            schedule(context, createIntent(context), 200, delay)
        }
    }
}
