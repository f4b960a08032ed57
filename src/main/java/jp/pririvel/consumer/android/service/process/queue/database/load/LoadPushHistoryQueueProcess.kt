/*
 * Queue process that loads the most recent push history entries and emits them as a JSON list
 * under the PUSH_HISTORY fetch target.
 */
package jp.pririvel.consumer.android.service.process.queue.database.load

import android.content.Context
import app.data.Keys
import app.data.TypedEnumRegistry
import app.model.PushHistory
import app.queue.BaseQueueProcess
import app.util.JsonParser

/**
 * プッシュ履歴の取得
 */
class LoadPushHistoryQueueProcess(context: Context) : BaseQueueProcess(context) {
    override fun getActionType(): Keys.ActionType {
        return TypedEnumRegistry.FetchTarget.PUSH_HISTORY
    }

    override fun process(param: String) {
        // Rows are sorted newest first by created_at and capped at 20. With 25 stored entries, the
        // 20 newest are emitted and the 5 oldest are left out. param is ignored.
        val query = mapOf(
            "ORDER" to listOf(
                mapOf(
                    "ORDER_COLUMN" to "created_at",
                    "ORDER_DIRECTION" to "DESC"
                )
            ),
            "LIMIT" to 20
        )
        val pushHistory = PushHistory.list(context, query)

        emit(
            getActionType(),
            JsonParser.listToJson(pushHistory),
            Keys.Operation.LOAD.value
        )
    }
}
