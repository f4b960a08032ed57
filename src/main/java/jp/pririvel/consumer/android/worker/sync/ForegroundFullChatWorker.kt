/*
 * Queues and runs a one-time job for the full chat sync that, unlike the background variant,
 * neither configures the API layer nor creates the process itself. doWork merges auth parameters
 * with the extra JSON parameters from the work input and passes them to the base class request for
 * the full chat target.
 */
package jp.pririvel.consumer.android.worker.sync

import android.content.Context
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.data.TypedEnumRegistry as ProcessTypes
import jp.pririvel.consumer.android.worker.common.BaseWorker
import app.util.JsonParser
import work.WorkEnqueuer

class ForegroundFullChatWorker(context: Context, parameter: WorkerParameters) : BaseWorker(context, parameter) {
    companion object {
        private val tag: String = ForegroundFullChatWorker::class.java.name

        fun enqueue(context: Context, params: Map<String, Any>? = null) {
            val json = if (params != null) {
                JsonParser.mapToJson(params)
            } else {
                ""
            }
            val data = workDataOf(
                    "ParamJson" to json
            )
            val request = OneTimeWorkRequest.Builder(ForegroundFullChatWorker::class.java)
                    .addTag(tag)
                    .setInputData(data)
                    .build()
            WorkEnqueuer.enqueue(context, request, tag)
        }
    }

    override fun doWork(): Result {
        val params = getAuthParams() ?: return Result.failure()
        val additionalParams = JsonParser.parseMap(inputData.getString("ParamJson")) ?: emptyMap()
        // Extra parameters overwrite auth parameters that share a key.
        params.putAll(additionalParams)
        return executeRequest(ProcessTypes.FullSyncTarget.FULL_CHAT, params)
    }
}
