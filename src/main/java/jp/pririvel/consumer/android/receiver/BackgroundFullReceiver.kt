/*
 * Each broadcast enqueues the full background sync worker and books the next one-shot alarm under
 * request code 100. start uses the normal interval with an offset of -2 to +2 minutes.
 * scheduleDisaster uses the disaster interval with an offset of 0 to +4 minutes. Both build the
 * same intent and request code. The next onReceive always calls start, so one disaster booking
 * lasts for only one cycle before the normal interval returns.
 */
package jp.pririvel.consumer.android.receiver

import android.content.Context
import android.content.Intent
import jp.pririvel.consumer.android.service.IntegerResources
import jp.pririvel.consumer.android.worker.sync.BackgroundFullWorker

/**
 * バックグラウンドの同期Workerを定期的に起動する。
 * 次回の起動は通常時と災害時で異なる間隔で予約する。
 */
class BackgroundFullReceiver : BaseScheduledReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        BackgroundFullWorker.enqueue(context)
        start(context)
    }
    companion object {
        fun getDuration(context: Context, durationId: Int): Int =
            context.resources.getInteger(durationId)
        fun createIntent(context: Context): Intent {
            return Intent(context.applicationContext, BackgroundFullReceiver::class.java)
        }
        fun cancel(context: Context) {
            cancel(context, createIntent(context), 100)
        }
        fun start(context: Context) {
            val timeFuzzin = (-2..2).random() * 60
            val duration = getDuration(context, IntegerResources.polling_duration_background) + timeFuzzin
            schedule(context, createIntent(context), 100, duration)
        }
        fun scheduleDisaster(context: Context) {
            // The offset only ever lengthens the disaster interval. For example, a roll of 3 adds
            // 180 seconds.
            val timeFuzzin = (0..4).random() * 60
            val duration = getDuration(context, IntegerResources.polling_duration_disaster) + timeFuzzin
            schedule(context, createIntent(context), 100, duration)
        }
    }
}
