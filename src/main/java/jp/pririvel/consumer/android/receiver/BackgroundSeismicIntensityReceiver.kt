/*
 * Each broadcast enqueues the seismic intensity worker and books the next one-shot alarm under
 * request code 100. Unlike the other polling receivers, the gap has no random offset.
 */
package jp.pririvel.consumer.android.receiver

import android.content.Context
import android.content.Intent
import jp.pririvel.consumer.android.service.IntegerResources
import jp.pririvel.consumer.android.worker.sync.BackgroundSeismicIntensityWorker

/**
 * 震度情報を取得するWorkerを定期的に起動するための処理
 */
class BackgroundSeismicIntensityReceiver : BaseScheduledReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        BackgroundSeismicIntensityWorker.enqueue(context)
        start(context)
    }
    companion object {
        fun getPollingDuration(context: Context): Int =
            context.resources.getInteger(IntegerResources.polling_duration_seismic_intensity_background)
        fun createIntent(context: Context): Intent {
            return Intent(context.applicationContext, BackgroundSeismicIntensityReceiver::class.java)
        }
        fun start(context: Context) {
            // With no offset, the next run comes exactly the resource's number of seconds from
            // now.
            val duration = getPollingDuration(context)
            schedule(context, createIntent(context), 100, duration)
        }

        /**
         * cancel rebuilds the same intent and request code 100 so that it matches the
         * PendingIntent made in start.
         */
        fun cancel(context: Context) {
            cancel(context, createIntent(context), 100)
        }
    }
}
