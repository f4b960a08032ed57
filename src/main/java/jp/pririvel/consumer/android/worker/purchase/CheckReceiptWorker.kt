/*
 * Queues and runs a one-time WorkManager job for the purchase receipt check. enqueue stores one
 * boolean in the work input, and doWork reads it back, adds it to the auth parameters and passes
 * them to the base class request for the check-receipt action.
 */
package jp.pririvel.consumer.android.worker.purchase

import android.content.Context
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.data.TypedEnumRegistry as ProcessTypes
import app.data.SyncTypeKey
import jp.pririvel.consumer.android.worker.common.BaseWorker
import work.WorkEnqueuer

class CheckReceiptWorker(context: Context, parameter: WorkerParameters) : BaseWorker(context, parameter) {
    companion object {
        private val tag: String = CheckReceiptWorker::class.java.name

        fun enqueue(context: Context, needSyncGroup: Boolean) {
            val data = workDataOf(
                    "ParamNeedSycGroup" to needSyncGroup
            )
            val request = OneTimeWorkRequest.Builder(CheckReceiptWorker::class.java)
                    .addTag(tag)
                    .setInputData(data)
                    .build()
            WorkEnqueuer.enqueue(context, request, tag)
        }
    }

    override fun doWork(): Result {
        // The key must match the one written in enqueue exactly; if it is absent, getBoolean
        // yields false.
        val needSyncGroup = inputData.getBoolean("ParamNeedSycGroup", false)
        val params = getAuthParams() ?: return Result.failure()
        params[SyncTypeKey.NEED_SYNC_GROUP.value] = needSyncGroup
        return executeRequest(ProcessTypes.PurchaseAction.CHECK_RECEIPT, params)
    }
}
