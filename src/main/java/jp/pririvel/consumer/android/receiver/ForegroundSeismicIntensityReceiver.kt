/*
 * Polls by re-arming itself: each delivery enqueues ForegroundSeismicIntensityWorker, and then
 * start schedules the next delivery with request id 200. The wait is the
 * polling_duration_seismic_intensity_foreground resource value, with no jitter. cancel stops the
 * chain by passing the same intent and id to the base cancel.
 */
package jp.pririvel.consumer.android.receiver

import android.content.Context
import android.content.Intent
import jp.pririvel.consumer.android.service.IntegerResources
import jp.pririvel.consumer.android.worker.sync.ForegroundSeismicIntensityWorker

class ForegroundSeismicIntensityReceiver : BaseScheduledReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        ForegroundSeismicIntensityWorker.enqueue(context)
        start(context)
    }

    companion object {

        fun cancel(context: Context) {
            cancel(context, createIntent(context), 200)
        }

        private fun createIntent(context: Context): Intent {
            return Intent(context.applicationContext, ForegroundSeismicIntensityReceiver::class.java)
        }

        private fun getPollingDuration(context: Context): Int {
            return context.resources.getInteger(IntegerResources.polling_duration_seismic_intensity_foreground)
        }

        fun start(context: Context) {
            schedule(context, createIntent(context), 200, getPollingDuration(context))
        }
    }

}
