/*
 * Applies a batch of app settings by running one UpdateAppSettingQueueProcess per list entry, in
 * list order, and merging their results into its own. It then emits all stored settings as one
 * UPDATE result. The sub-processes are kept so the queue service can ask afterwards, through
 * Schedulable, whether any of them left follow-up work, and can schedule it.
 */
package jp.pririvel.consumer.android.service.process.queue.database.update

import android.content.Context
import app.data.ErrorCodes.ApiErrorCode
import app.data.Keys
import app.data.TypedEnumRegistry.LocalStoreAction
import app.event3.ExtraKey
import app.model.AppSetting
import app.util.JsonParser
import app.queue.BaseQueueProcess
import scheduler.JobScheduler
import scheduling.QueueScheduling

/**
 * Saves several app settings in one request: {LDB_APP_SETTING_ALL: [{LDB_APP_SETTING_TYPE,
 * LDB_APP_SETTING_VALUE}, ...]}. Each entry is saved as a single-setting update does it, and the
 * reply carries every stored setting.
 */
class UpdateAllAppSettingQueueProcess(context: Context) : BaseQueueProcess(context), QueueScheduling.Schedulable {

    /**
     * Holds only the sub-processes that finished without error. It is filled during process and
     * read by isScheduled and schedule after process returns.
     */
    private val updates = ArrayList<UpdateAppSettingQueueProcess>()

    override fun getActionType(): Keys.ActionType = LocalStoreAction.UPDATE_ALL

    override fun process(param: String) {
        val entries = JsonParser.parseMap(param)?.get(ExtraKey.LDB_APP_SETTING_ALL.name) as? List<*>
        if (entries == null) {
            sendError(getActionType(), ApiErrorCode.OTHER_ERROR)
            return
        }
        for (entry in entries) {
            // Entries that are not JSON objects are skipped rather than failing the batch.
            @Suppress("UNCHECKED_CAST")
            val map = entry as? Map<String, Any> ?: continue
            val update = UpdateAppSettingQueueProcess(context)
            update.execute(JsonParser.mapToJson(map))
            // The first failing entry stops the batch with one OTHER_ERROR. Entries applied before
            // it are not undone here, and the failing process's own results are not copied.
            if (update.hasError()) {
                sendError(getActionType(), ApiErrorCode.OTHER_ERROR)
                return
            }
            results.addAll(update.results)
            updates.add(update)
        }
        @Suppress("UNCHECKED_CAST")
        val settings = AppSetting.queryAll(context) as List<Map<String, Any>>
        emit(getActionType(), JsonParser.listToJson(settings), Keys.Operation.UPDATE.value)
    }

    override fun isScheduled(): Boolean = updates.any { it.isEnabled() }

    override fun schedule(scheduledExecuter: JobScheduler) {
        updates.filter { it.isEnabled() }.forEach { it.schedule(scheduledExecuter) }
    }
}
