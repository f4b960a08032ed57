/*
 * Schedules itself under request id 500 for a duration the caller gives, and when fired only
 * enqueues ClearRegionStateBadgeWorker, without rescheduling.
 */
package jp.pririvel.consumer.android.receiver

import android.content.Context
import android.content.Intent
import jp.pririvel.consumer.android.worker.badge.ClearRegionStateBadgeWorker

class ClearRegionStateBadgeReceiver : BaseScheduledReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        ClearRegionStateBadgeWorker.enqueue(context)
    }

    companion object {
        private const val jobId: Int = 500

        private fun createIntent(context: Context): Intent {
            return Intent(context.applicationContext, ClearRegionStateBadgeReceiver::class.java)
        }

        /**
         * The duration goes to the base schedule unchanged.
         */
        fun schedule(context: Context, duration: Int) {
            schedule(context, createIntent(context), jobId, duration)
        }
    }
}
