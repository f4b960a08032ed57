/*
 * Queues and runs the one-time background full sync, then the follow-up steps. doWork configures
 * the API layer if needed, runs the full sync process with auth parameters merged with any extra
 * JSON parameters, and fails early on any error. On success it consumes a stored receipt-check
 * flag, lets the process schedule its own follow-up jobs when it opts in, and finally runs the
 * single update process with the same parameters.
 */
package jp.pririvel.consumer.android.worker.sync

import android.content.Context
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.data.TypedEnumRegistry as ProcessTypes
import scheduler.JobScheduler
import jp.pririvel.consumer.android.receiver.CheckReceiptReceiver
import jp.pririvel.consumer.android.service.net.api.ApiOperation
import jp.pririvel.consumer.android.worker.common.BaseWorker
import app.model.KeyValue
import app.queue.QueueProcessRegistry
import scheduling.QueueScheduling
import app.util.JsonParser
import work.WorkEnqueuer

class BackgroundFullWorker(context: Context, parameter: WorkerParameters) : BaseWorker(context, parameter) {
    companion object {
        private val tag: String = BackgroundFullWorker::class.java.name

        fun enqueue(context: Context, params: Map<String, Any>? = null) {
            val json = if (params != null) {
                JsonParser.mapToJson(params)
            } else {
                ""
            }
            val data = workDataOf(
                    "ParamJson" to json
            )
            val request = OneTimeWorkRequest.Builder(BackgroundFullWorker::class.java)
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
        val process = QueueProcessRegistry.createProcess(applicationContext, ProcessTypes.FullSyncTarget.FULL) ?: return Result.failure()
        val params = getAuthParams() ?: return Result.failure()
        val additionalParams = JsonParser.parseMap(inputData.getString("ParamJson")) ?: emptyMap()
        params.putAll(additionalParams)
        process.execute(JsonParser.mapToJson(params))
        if (process.hasError()) {
            initProvider()
            return Result.failure()
        }

        // The flag record is read once and deleted whether its value is true or false, so a stored
        // request triggers at most one delayed receipt check.
        val db = KeyValue.findByKey(applicationContext, KeyValue.KeyValueKey.NEED_CHECK_RECEIPT)
        if (db != null) {
            // toBoolean is true only for "true" in any letter case; other text such as "1" skips
            // the check.
            if (db.value.toBoolean()) {
                CheckReceiptReceiver.scheduleAfterDelay(applicationContext)
            }
            db.delete(applicationContext)
        }

        if (process is QueueScheduling.Schedulable && process.shouldSchedule()) {
            val jobScheduler = JobScheduler(applicationContext)
            process.schedule(jobScheduler)
        }

        // 全同期ダウンロード後にアップデート処理を実行する
        val updateProcess = QueueProcessRegistry.createProcess(applicationContext, ProcessTypes.SingleUpdateAction.UPDATE)
        // The update result is not checked; the job reports success once the full sync itself has
        // succeeded.
        updateProcess?.execute(JsonParser.mapToJson(params))

        return Result.success()
    }
}
