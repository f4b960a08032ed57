/*
 * Queues and runs a one-time background job that executes the heavy rain sync process. Optional
 * extra parameters travel as JSON in the work input; doWork makes sure the API layer is
 * configured, creates the process, merges auth and extra parameters, runs it and returns failure
 * or success from its error flag.
 */
package jp.pririvel.consumer.android.worker.sync

import android.content.Context
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.data.TypedEnumRegistry as ProcessTypes
import jp.pririvel.consumer.android.service.net.api.ApiOperation
import jp.pririvel.consumer.android.worker.common.BaseWorker
import app.queue.QueueProcessRegistry
import app.util.JsonParser
import work.WorkEnqueuer

class BackgroundHeavyRainWorker(context: Context, parameter: WorkerParameters) : BaseWorker(context, parameter) {
    companion object {
        private val tag: String = BackgroundHeavyRainWorker::class.java.name

        fun enqueue(context: Context, params: Map<String, Any>? = null) {
            val json = if (params != null) {
                JsonParser.mapToJson(params)
            } else {
                ""
            }
            val data = workDataOf(
                    "ParamJson" to json
            )
            val request = OneTimeWorkRequest.Builder(BackgroundHeavyRainWorker::class.java)
                    .addTag(tag)
                    .setInputData(data)
                    .build()
            WorkEnqueuer.enqueue(context, request, tag)
        }
    }

    override fun doWork(): Result {
        if (!ApiOperation.isConfigured() && !ApiOperation.configure(applicationContext)) {
            return Result.failure()
        }
        val process = QueueProcessRegistry.createProcess(applicationContext, ProcessTypes.FullSyncTarget.HEAVY_RAIN) ?: return Result.failure()
        val params = getAuthParams() ?: return Result.failure()
        // If the stored text does not parse, the elvis falls back to an empty map and only auth
        // parameters are sent.
        val additionalParams = JsonParser.parseMap(inputData.getString("ParamJson")) ?: emptyMap()
        // A key present in both maps takes the extra parameter's value.
        params.putAll(additionalParams)
        process.execute(JsonParser.mapToJson(params))
        return if (process.hasError()) {
            // The provider is re-initialized only on the error path.
            initProvider()
            Result.failure()
        } else {
            Result.success()
        }
    }
}
