/*
 * Schedules a one-time background job that, when run, sends the account-created check action
 * through the base worker's blocking request helper. The worker succeeds only if the provider
 * signals completion within that helper's wait.
 */
package jp.pririvel.consumer.android.worker.account

import android.content.Context
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import app.data.TypedEnumRegistry
import work.WorkEnqueuer
import jp.pririvel.consumer.android.worker.common.BaseWorker

class CheckAccountCreatedWorker(
    context: Context,
    parameter: WorkerParameters
) : BaseWorker(context, parameter) {

    companion object {
        /**
         * The fully qualified class name serves as the tag, so every request built by enqueue
         * carries the same tag.
         */
        private val tag = CheckAccountCreatedWorker::class.java.name

        fun enqueue(context: Context) {
            val work = OneTimeWorkRequest.Builder(CheckAccountCreatedWorker::class.java)
                .addTag(tag)
                .build()
            WorkEnqueuer.enqueue(context, work, tag)
        }
    }

    override fun doWork(): Result {
        // No parameters are attached; the request is identified by its action type alone.
        val pm = mapOf<String, Any>()
        return executeRequest(TypedEnumRegistry.CreatedStateAction.CHECK_CREATED, pm)
    }
}
