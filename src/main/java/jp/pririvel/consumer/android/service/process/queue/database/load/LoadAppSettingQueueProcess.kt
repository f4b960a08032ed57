/*
 * Queue process that emits the settings returned by AppSetting.getAll as a JSON list under the
 * local-store FIND action with the load operation.
 */
package jp.pririvel.consumer.android.service.process.queue.database.load

import android.content.Context
import app.data.Keys
import app.data.TypedEnumRegistry
import app.model.AppSetting
import app.queue.BaseQueueProcess
import app.util.JsonParser

/**
 * ローカルストアからのデータ取得
 */
class LoadAppSettingQueueProcess(context: Context) : BaseQueueProcess(context) {
    /**
     * FIND comes from the LocalStoreAction registry rather than from FetchTarget.
     */
    override fun getActionType(): Keys.ActionType {
        return TypedEnumRegistry.LocalStoreAction.FIND
    }

    /**
     * param is unused, so every call emits the same kind of result.
     */
    override fun process(param: String) {
        val appSetting = AppSetting.getAll(context)
        emit(
            getActionType(),
            JsonParser.listToJson(appSetting),
            Keys.Operation.LOAD.value
        )
    }
}
