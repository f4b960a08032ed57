/*
 * Runs a full sync as a one-time WorkManager job. The companion's enqueue stores optional caller
 * parameters as JSON under "ParamJson"; doWork later merges them into BaseWorker's authentication
 * parameters and passes the result to executeRequest with the FULL target.
 */
package jp.pririvel.consumer.android.worker.sync

import android.content.Context
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.data.TypedEnumRegistry
import jp.pririvel.consumer.android.worker.common.BaseWorker
import app.util.JsonParser
import work.WorkEnqueuer as WorkRequestEnqueuer

/**
 * Foreground full worker.
 *
 * @property tag String
 */
class ForegroundFullWorker(
    context: Context,
    parameter: WorkerParameters
): BaseWorker(
    context,
    parameter
) {

    /**
     * Do work.
     *
     * @return Result
     */
    override fun doWork(): Result {

        // With no authentication parameters the job fails before its input data is read.
        val params = getAuthParams() ?: return Result.failure()

        val paramJson = inputData.getString("ParamJson")

        // Caller keys are added last, so a key that matches an auth key replaces its value; a null
        // parse result adds nothing.
        params.putAll(JsonParser.instance.parseMap(paramJson) ?: mapOf())

        return executeRequest(TypedEnumRegistry.FullSyncTarget.FULL, params)
    }

    /**
     * Object.
     */
    companion object {

        /**
         * Tag.
         */
        val tag: String = ForegroundFullWorker::class.java.name

        /**
         * Enqueue.
         *
         * @param context Context
         * @param params Map<String, Any>?
         */
        fun enqueue(context: Context, params: Map<String, Any>? = null) {

            val paramJson = if (params != null) JsonParser.instance.mapToJson(params) else ""

            val data = workDataOf(Pair("ParamJson", paramJson))

            // The class-name tag is set on the request and is also passed to the enqueuer as its
            // last argument.
            WorkRequestEnqueuer.enqueue(
                context,
                OneTimeWorkRequest.Builder(ForegroundFullWorker::class.java)
                    .addTag(tag)
                    .setInputData(data)
                    .build(),
                tag
            )
        }
    }
}
