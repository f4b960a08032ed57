/*
 * Enqueues CheckReceiptWorker whenever this receiver fires, passing on a need-sync-group flag
 * carried in the intent. The two scheduling entry points differ in two ways: which integer
 * resource sets the wait, and which flag they store. scheduleAfterDuration stores false and
 * scheduleAfterDelay stores true. All three companion methods use request id 400 with the same
 * receiver intent, so they act on one shared scheduled entry.
 */
package jp.pririvel.consumer.android.receiver

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.util.AppLogger
import jp.pririvel.consumer.android.service.IntegerResources
import jp.pririvel.consumer.android.worker.purchase.CheckReceiptWorker

class CheckReceiptReceiver : BaseScheduledReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        AppLogger.info("CheckReceiptReceiver#onReceive")
        // A missing extra reads as false, the same value scheduleAfterDuration stores.
        val needSyncGroup = intent.getBooleanExtra(extraNeedSyncGroup, false)
        CheckReceiptWorker.enqueue(context, needSyncGroup)
    }

    companion object {
        private const val jobId: Int = 400
        private const val extraNeedSyncGroup: String = "INTENT_PARAM_NEED_SYNC_GROUP"

        /**
         * Calls the base cancel with id 400 and a false-flag intent, the same pair the other
         * companion methods use.
         */
        fun schedule(context: Context) {
            cancel(context, createIntent(context, false), jobId)
        }

        private fun createIntent(context: Context, needSyncGroup: Boolean): Intent {
            return Intent(context.applicationContext, CheckReceiptReceiver::class.java).also {
                it.putExtra(extraNeedSyncGroup, needSyncGroup)
            }
        }

        fun scheduleAfterDuration(context: Context) {
            val duration =
                context.resources.getInteger(IntegerResources.receipt_check_duration).toLong()
            val intent = createIntent(context, false)
            // Passes FLAG_CANCEL_CURRENT, which for a PendingIntent drops any existing one with
            // the same intent and code; extras do not count toward that match, so the flag from
            // the latest call is what onReceive reads.
            schedule(
                context,
                intent,
                jobId,
                duration.toInt(),
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }

        fun scheduleAfterDelay(context: Context) {
            val delay =
                context.resources.getInteger(IntegerResources.receipt_check_delay).toLong()
            val intent = createIntent(context, true)
            // Uses the same id and flags as scheduleAfterDuration, so whichever of the two runs
            // last sets both the wait and the flag.
            schedule(
                context,
                intent,
                jobId,
                delay.toInt(),
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }
    }
}
