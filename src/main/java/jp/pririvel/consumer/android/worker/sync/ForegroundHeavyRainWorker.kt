/*
 * Runs a heavy-rain sync as a one-time WorkManager job, following the same path as the other
 * foreground sync workers. enqueue serializes optional parameters to JSON in the input data, and
 * doWork merges them into BaseWorker's authentication parameters before calling executeRequest
 * with the HEAVY_RAIN target.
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
 * Foreground heavy rain worker.
 *
 * @property tag String
 */
class ForegroundHeavyRainWorker(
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

        // A null result from getAuthParams ends the job as a failure, with no request made.
        val params = getAuthParams() ?: return Result.failure()

        val paramJson = inputData.getString("ParamJson")

        // These are merged after the auth parameters, so caller values win on duplicate keys.
        params.putAll(JsonParser.instance.parseMap(paramJson) ?: mapOf())

        return executeRequest(TypedEnumRegistry.FullSyncTarget.HEAVY_RAIN, params)
    }

    /**
     * Object.
     */
    companion object {

        /**
         * Tag.
         */
        val tag: String = ForegroundHeavyRainWorker::class.java.name

        /**
         * Enqueue.
         *
         * @param context Context
         * @param params Map<String, Any>?
         */
        fun enqueue(context: Context, params: Map<String, Any>? = null) {

            // Null params become an empty string, so "ParamJson" is always present in the input
            // data.
            val paramJson = if (params != null) JsonParser.instance.mapToJson(params) else ""

            val data = workDataOf(Pair("ParamJson", paramJson))

            WorkRequestEnqueuer.enqueue(
                context,
                OneTimeWorkRequest.Builder(ForegroundHeavyRainWorker::class.java)
                    .addTag(tag)
                    .setInputData(data)
                    .build(),
                tag
            )
        }
    }
}
