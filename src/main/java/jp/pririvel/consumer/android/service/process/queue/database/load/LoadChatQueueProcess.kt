/*
 * Queue process that loads chat messages from the local database, ordered by creation time, and
 * emits them as a JSON list under the CHAT fetch target.
 */
package jp.pririvel.consumer.android.service.process.queue.database.load

import android.content.Context
import app.data.Keys
import app.data.TypedEnumRegistry
import app.model.ChatMessage
import app.queue.BaseQueueProcess
import app.util.JsonParser

/**
 * チャットメッセージの取得
 */
class LoadChatQueueProcess(context: Context) : BaseQueueProcess(context) {
    override fun getActionType(): Keys.ActionType {
        return TypedEnumRegistry.FetchTarget.CHAT
    }

    override fun process(param: String) {
        // Rows are sorted by created_at ascending, so the list runs oldest first. There is no
        // LIMIT, so every matching message is emitted. param is ignored.
        val query = mapOf(
            "ORDER" to listOf(
                mapOf(
                    "ORDER_COLUMN" to "created_at",
                    "ORDER_DIRECTION" to "ASC"
                )
            )
        )
        val chatMessage = ChatMessage.queryMessages(context, query)

        emit(
            getActionType(),
            JsonParser.listToJson(chatMessage),
            Keys.Operation.LOAD.value
        )

    }

}
