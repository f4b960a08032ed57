package jp.pririvel.consumer.android.worker.practice

import android.content.Context
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import app.data.TypedEnumRegistry
import jp.pririvel.consumer.android.worker.common.BaseWorker
import work.WorkEnqueuer

/**
 * Ends an earthquake drill when its alarm fires: asks the queue service to run the close-practice
 * process, which puts members still unknown in the drill back to safe.
 */
class ClosePracticeWorker(
    context: Context,
    parameter: WorkerParameters
) : BaseWorker(context, parameter) {

    override fun doWork(): Result {
        val params = getAuthParams() ?: emptyMap()
        return executeRequest(TypedEnumRegistry.DisasterEvaluationAction.CLOSE_PRACTICE_EARTHQUAKE, params)
    }

    companion object {
        private val tag = ClosePracticeWorker::class.java.name

        fun enqueue(context: Context) {
            val work = OneTimeWorkRequest.Builder(ClosePracticeWorker::class.java)
                .addTag(tag)
                .build()
            WorkEnqueuer.enqueue(context, work, tag)
        }
    }
}
