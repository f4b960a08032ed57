/*
 * Runs the same self-rescheduling loop as the other foreground receivers, here enqueueing
 * ForegroundFullWorker with request id 200 and the polling_duration_foreground resource as the
 * wait. A call to start begins the loop, each onReceive schedules the next round, and cancel
 * passes the matching intent and id to the base cancel.
 */
package jp.pririvel.consumer.android.receiver

import android.content.Context
import android.content.Intent
import jp.pririvel.consumer.android.service.IntegerResources
import jp.pririvel.consumer.android.worker.sync.ForegroundFullWorker

class ForegroundFullReceiver : BaseScheduledReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        ForegroundFullWorker.enqueue(context)
        start(context)
    }

    companion object {
        fun cancel(context: Context) {
            cancel(context, createIntent(context), 200)
        }

        private fun createIntent(context: Context): Intent {
            return Intent(context.applicationContext, ForegroundFullReceiver::class.java)
        }

        private fun getPollingDuration(context: Context): Int {
            return context.resources.getInteger(IntegerResources.polling_duration_foreground)
        }

        fun start(context: Context) {
            schedule(context, createIntent(context), 200, getPollingDuration(context))
        }
    }
}
