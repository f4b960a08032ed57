/*
 * Each broadcast enqueues the heavy rain sync worker and books its own next run as a one-shot
 * alarm under request code 200. The gap is a resource value shifted by up to one minute either
 * way.
 */
package jp.pririvel.consumer.android.receiver

import android.content.Context
import android.content.Intent
import jp.pririvel.consumer.android.service.IntegerResources
import jp.pririvel.consumer.android.worker.sync.BackgroundHeavyRainWorker

/**
 * 大雨情報を同期するWorkerを定期的に起動する
 */
class BackgroundHeavyRainReceiver : BaseScheduledReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        BackgroundHeavyRainWorker.enqueue(context)
        start(context)
    }
    companion object {
        fun getPollingDuration(context: Context): Int =
            context.resources.getInteger(IntegerResources.polling_duration_heavy_rain_background)
        fun createIntent(context: Context): Intent {
            return Intent(context.applicationContext, BackgroundHeavyRainReceiver::class.java)
        }

        /**
         * 実行時刻を前後にずらして次回の起動を予約する
         */
        fun start(context: Context) {
            // A roll of -1, 0 or 1 times 60 gives -60, 0 or 60 seconds on the resource interval.
            val timeFuzzin = (-1..1).random() * 60 //1分前後
            val duration = getPollingDuration(context) + timeFuzzin
            // Request code 200 must match the one in cancel, or the PendingIntent there will not
            // match this alarm.
            schedule(context, createIntent(context), 200, duration)
        }
        fun cancel(context: Context) {
            cancel(context, createIntent(context), 200)
        }
    }
}
