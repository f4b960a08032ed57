/*
 * Queues and runs a one-time background job that executes the full chat sync process. enqueue
 * serializes optional extra parameters to JSON in the work input; doWork ensures the API layer is
 * configured, builds the queue process, merges auth and extra parameters, runs the process and
 * maps its error flag to the work result.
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

class BackgroundFullChatWorker(context: Context, parameter: WorkerParameters) : BaseWorker(context, parameter) {
    companion object {
        private val tag: String = BackgroundFullChatWorker::class.java.name

        fun enqueue(context: Context, params: Map<String, Any>? = null) {
            val json = if (params != null) {
                JsonParser.mapToJson(params)
            } else {
                ""
            }
            val data = workDataOf(
                    "ParamJson" to json
            )
            val request = OneTimeWorkRequest.Builder(BackgroundFullChatWorker::class.java)
                    .addTag(tag)
                    .setInputData(data)
                    .build()
            WorkEnqueuer.enqueue(context, request, tag)
        }
    }

    override fun doWork(): Result {
        // configure runs only when the API layer is not yet configured; if it returns false the
        // job fails.
        if (!ApiOperation.isConfigured() && !ApiOperation.configure(applicationContext)) {
            return Result.failure()
        }
        val process = QueueProcessRegistry.createProcess(applicationContext, ProcessTypes.FullSyncTarget.FULL_CHAT) ?: return Result.failure()
        val params = getAuthParams() ?: return Result.failure()
        val additionalParams = JsonParser.parseMap(inputData.getString("ParamJson")) ?: emptyMap()
        // putAll lets an extra parameter overwrite an auth parameter with the same key.
        params.putAll(additionalParams)
        process.execute(JsonParser.mapToJson(params))
        return if (process.hasError()) {
            // initProvider is called only on the error path, before failure is reported.
            initProvider()
            Result.failure()
        } else {
            Result.success()
        }
    }
}
