/*
 * Queues and runs a one-time background job that executes the seismic intensity sync process.
 * doWork fails early if the API layer cannot be configured, the process cannot be created or auth
 * parameters are unavailable; otherwise it merges auth and extra JSON parameters, runs the process
 * and maps its error flag to failure or success.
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

/**
 * バッググラウンドで地震情報をアップデートするタスクを管理するクラスです
 */
class BackgroundSeismicIntensityWorker(context: Context, parameter: WorkerParameters) : BaseWorker(context, parameter) {
    companion object {
        private val tag: String = BackgroundSeismicIntensityWorker::class.java.name

        /**
         * The tag passed to WorkEnqueuer is the class name, shared by every request this helper
         * builds.
         */
        fun enqueue(context: Context, params: Map<String, Any>? = null) {
            val json = if (params != null) {
                JsonParser.mapToJson(params)
            } else {
                ""
            }
            val data = workDataOf(
                    "ParamJson" to json
            )
            val request = OneTimeWorkRequest.Builder(BackgroundSeismicIntensityWorker::class.java)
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
        val process = QueueProcessRegistry.createProcess(applicationContext, ProcessTypes.FullSyncTarget.SEISMIC) ?: return Result.failure()
        // Auth parameters are fetched after the process is created, so a missing process fails
        // before any auth lookup.
        val params = getAuthParams() ?: return Result.failure()
        val additionalParams = JsonParser.parseMap(inputData.getString("ParamJson")) ?: emptyMap()
        params.putAll(additionalParams)
        process.execute(JsonParser.mapToJson(params))
        return if (process.hasError()) {
            initProvider()
            Result.failure()
        } else {
            Result.success()
        }
    }
}
