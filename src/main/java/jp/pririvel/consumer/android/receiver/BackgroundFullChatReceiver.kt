/*
 * Each alarm broadcast enqueues the background chat sync worker and at once books the next
 * one-shot alarm under request code 100, so polling carries on as a chain that renews itself. The
 * gap comes from an integer resource plus a random offset of whole minutes.
 */
package jp.pririvel.consumer.android.receiver

import android.content.Context
import android.content.Intent
import jp.pririvel.consumer.android.service.IntegerResources
import jp.pririvel.consumer.android.worker.sync.BackgroundFullChatWorker

class BackgroundFullChatReceiver : BaseScheduledReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // チャットの定期更新
        BackgroundFullChatWorker.enqueue(context)
        start(context)
    }
    companion object {
        fun getPollingDuration(context: Context): Int =
            context.resources.getInteger(IntegerResources.polling_duration_full_chat_background)
        fun createIntent(context: Context): Intent {
            return Intent(context.applicationContext, BackgroundFullChatReceiver::class.java)
        }

        fun start(context: Context) {
            // The offset is -2 to 2 minutes in seconds. For example, a roll of 1 gives 60, so a
            // resource value of 600 would give 660 seconds.
            val timeFuzzin = (-2..2).random() * 60
            val duration = getPollingDuration(context) + timeFuzzin
            schedule(context, createIntent(context), 100, duration)
        }
        fun cancel(context: Context) {
            cancel(context, createIntent(context), 100)
        }
    }
}
