/*
 * Updates battery information along one of two paths, chosen from the stored application status.
 * The background path configures the API client if needed, creates a queued process for the
 * battery action and sends it the user's credentials as JSON. The foreground path hands the same
 * credentials to the base worker's blocking request helper. Both paths fail when no current user
 * with a complete id and token is found.
 */
package jp.pririvel.consumer.android.worker.battery

import android.content.Context
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import app.data.Keys
import app.data.TypedEnumRegistry
import app.model.KeyValue
import app.queue.QueueProcessRegistry
import app.util.JsonParser
import work.WorkEnqueuer
import jp.pririvel.consumer.android.service.net.api.ApiOperation
import jp.pririvel.consumer.android.worker.common.BaseWorker

class ScheuledBatteryWorker(
    context: Context,
    parameter: WorkerParameters
) : BaseWorker(context, parameter) {
    companion object {
        private val tag = ScheuledBatteryWorker::class.java.name

        fun enqueue(context: Context) {
            val work = OneTimeWorkRequest.Builder(ScheuledBatteryWorker::class.java)
                .addTag(tag)
                .build()
            WorkEnqueuer.enqueue(context, work, tag)
        }
    }

    /**
     * Dispatch table from sync source to updater; a source missing from this table makes doWork
     * return failure.
     */
    private val updatersByState: Map<Keys.SyncSource, () -> Result> = mapOf(
        Keys.SyncSource.BACKGROUND to ::updateBatteryForBackground,
        Keys.SyncSource.FOREGROUND to ::updateBatteryForForeground
    )

    override fun doWork(): Result {
        val keyValue = KeyValue.findByKey(
        applicationContext,
        KeyValue.KeyValueKey.APPLICATION_STATUS
        )

        // Falls back to BACKGROUND when the status row is missing, its value is null, or parsing
        // yields null. Example: with no stored status, updateBatteryForBackground runs.
        val syncState = keyValue
            ?.value
            ?.let { Keys.SyncSource.fromString(it) }
            ?: Keys.SyncSource.BACKGROUND

        return updatersByState[syncState]?.invoke()
            ?: Result.failure()
    }

    private fun updateBatteryForBackground(): Result {
        val apiClient = ApiOperation
        // Configuration is attempted at most once per run, and a failed attempt ends the work
        // before any process is created.
        if (!apiClient.isConfigured()) {
            val ret = apiClient.configure(applicationContext)
            if (!ret) return Result.failure()
        }
        val process = QueueProcessRegistry.createProcess(
            applicationContext,
            TypedEnumRegistry.UserAction.UPDATE_BATTERY
        )
        if (process == null) {
            return Result.failure()
        }

        val pm = getAuthParams() ?: return Result.failure()
        // Success here means only that the payload was handed to the process; no completion is
        // awaited.
        process.send(JsonParser.mapToJson(pm))

        return Result.success()
    }

    private fun updateBatteryForForeground(): Result {
        val pm = getAuthParams() ?: return Result.failure()
        return executeRequest(TypedEnumRegistry.UserAction.UPDATE_BATTERY, pm)
    }

}
