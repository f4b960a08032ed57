/*
 * Pages back through one group's messages held in chatsByGroup, without fetching. The count sent
 * back is how many messages come before the last readCount, capped at 20.
 */
package app.screen.find

import app.event3.ApiRequestType
import app.event3.ExtraKey
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import app.model.ChatMessage

fun bMainActivity.loadPreviousChats(param: Map<String, Any>?, tag: String) {
    if (param == null) return
    val groupId = param[ExtraKey.LDB_CHAT_GROUP_ID.name] as? String ?: return
    val readCount = param[ExtraKey.LDB_CHAT_READ_COUNT.name] as? Int ?: return
    // An unknown group is answered with a bare empty list, not the map used below.
    if (!dialogController!!.chatsByGroup.containsKey(groupId)) {
        dispatchResult(ApiRequestType.FIND_PREVIOUS_CHAT.id, tag, emptyList<Any>())
        return
    }
    val allMessages = dialogController!!.chatsByGroup[groupId] as List<ChatMessage>? ?: return
    // Example: 50 messages and readCount 10 give endIndex 39 and 40 earlier messages, so indexes
    // 20 to 49 (30 messages) go back with count 20. readCount is clamped to 0..size, so readCount
    // 50 gives endIndex -1 and count 0.
    val endIndex = allMessages.lastIndex - readCount.coerceIn(0, allMessages.size)
    val newMessages = allMessages.subList(0, endIndex + 1)
    if (newMessages.size <= 20) {
        dispatchResult(ApiRequestType.FIND_PREVIOUS_CHAT.id, tag, mapOf(
            "FIND_PREVIOUS_CHAT" to allMessages,
            "FIND_PREVIOUS_CHAT_COUNT" to newMessages.size
        ))
    } else {
        // Keep the 20 entries ending at endIndex together with everything after them
        val startIndex = endIndex - 19
        val recentMessages = allMessages.subList(startIndex, allMessages.lastIndex + 1)
        dispatchResult(ApiRequestType.FIND_PREVIOUS_CHAT.id, tag, mapOf(
            "FIND_PREVIOUS_CHAT" to recentMessages,
            "FIND_PREVIOUS_CHAT_COUNT" to 20
        ))
    }
}
