/*
 * Keeps a chat message list ordered by createdAt ascending, inserting each new message at the
 * position a binary search reports. The list must already be sorted by createdAt for the position
 * to be correct. A null list is ignored.
 */
package app.helper

import app.model.ChatMessage
import java.util.Collections
import kotlin.math.abs

/**
 * メッセージを作成日時の昇順に合わせて挿入する
 */
object MessageInserter {

    /**
     * @param messages 追加されるメッセージリスト
     * @param messageModel 追加対象のメッセージ
     */
    fun insertMessage(
        messages: MutableList<ChatMessage>?,
        messageModel: ChatMessage
    ) {
        if (messages == null) {
            return
        }
        val createdAt = messageModel.createdAt
        val c = binarySearchCreatedAt(messages, createdAt)
        // Any message with the same createdAt counts as already present, even if its other fields
        // differ, so the new message is dropped.
        if (c >= 0) {
            // 存在している
            return
        }
        // A miss returns -(insertion point) - 1. For example, c = -3 becomes abs(-3) - 1 = 2, so
        // the message is added at index 2.
        val pos = toInsertPosition(c)
        messages.add(pos, messageModel)
    }

    /**
     * Collections.binarySearch と同じ
     * @param messages 検索対象のメッセージリスト
     * @param createdAt 追加しようとしているメッセージの作成日
     * @return 発見した場合は0以上、しなかった場合は負
     */
    fun binarySearchCreatedAt(
        messages: List<ChatMessage>,
        createdAt: Long
    ): Int {
        // This is a probe key for the search; the comparator below reads only createdAt, so the
        // empty text fields play no part.
        val createdKey = ChatMessage("", "", "", createdAt, createdAt)
        val fn: (ChatMessage, ChatMessage) -> Int =
            { o1: ChatMessage, o2: ChatMessage ->
                if (o1.createdAt > o2.createdAt) 1 else if (o1.createdAt < o2.createdAt) -1 else 0
            }
        return Collections.binarySearch(messages, createdKey, fn)
    }

    /**
     * @param pos binarySearch の戻り値
     * @return List.add() に指定する正しい index
     */
    fun toInsertPosition(pos: Int): Int = if (pos < 0) abs(pos) - 1 else pos
}
