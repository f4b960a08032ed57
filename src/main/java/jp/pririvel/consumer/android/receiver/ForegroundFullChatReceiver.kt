/*
 * Runs a polling loop: each firing enqueues ForegroundFullChatWorker and then calls start. start
 * schedules the next firing under request id 100 after the polling_duration_full_chat_foreground
 * resource value. cancel hands the same intent and id to the base cancel to stop the chain.
 */
package jp.pririvel.consumer.android.receiver

import android.content.Context
import android.content.Intent
import jp.pririvel.consumer.android.service.IntegerResources
import jp.pririvel.consumer.android.worker.sync.ForegroundFullChatWorker

class ForegroundFullChatReceiver : BaseScheduledReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        ForegroundFullChatWorker.enqueue(context)
        // Re-arms after enqueueing, so the loop continues only while deliveries keep arriving.
        start(context)
    }

    companion object {

        fun cancel(context: Context) {
            cancel(context, createIntent(context), 100)
        }

        private fun createIntent(context: Context): Intent {
            return Intent(context.applicationContext, ForegroundFullChatReceiver::class.java)
        }

        private fun getPollingDuration(context: Context): Int {
            return context.resources.getInteger(IntegerResources.polling_duration_full_chat_foreground)
        }

        fun start(context: Context) {
            schedule(context, createIntent(context), 100, getPollingDuration(context))
        }

    }

}
