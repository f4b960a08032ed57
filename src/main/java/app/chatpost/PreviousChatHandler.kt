/*
 * Loads older messages for one group. dispatchPreviousChat registers a router for GET_PREVIOUS and
 * calls requestPreviousChat. That function needs a group id and a Long cursor, remembers the group
 * id and submits GET_PREVIOUS with both values. replyWithChatList takes a group id from payload,
 * fetches that group's previous chats and stores them under "GET_PREVIOUS_CHAT" before calling
 * sender. restorePreviousChat reads that list, refreshes chatsByGroup and dispatches it.
 */
package app.chatpost

import app.data.Keys
import app.data.MessageField
import app.data.TypedEnumRegistry.MessageAction2
import app.event3.ExtraKey
import app.event3.PostAction
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

/**
 * 過去メッセージ取得クエリ+処理submitter
 */

fun NativeMessageRouter.requestPreviousChat(param: Map<String, Any>?) {
    if (!isAttached()) return
    if (param == null) {
        return
    }
    // Check for required parameter groupId
    val groupId = param[ExtraKey.API_CHAT_GROUP_ID.name] as? String
    if (groupId == null) {
        return
    }
    // Check for required parameter oldCreatedAt
    val oldCreatedAt = param[ExtraKey.API_CHAT_PREVIOUS_CURSOR.name] as? Long
    if (oldCreatedAt == null) {
        return
    }
    val jsonData = mapOf(
            MessageField.GROUP_ID.value to groupId,
            MessageField.OLD_CREATED_AT.value to oldCreatedAt
    )
    // Only the group id is remembered here, not the full param map as in the other send functions.
    rememberGroupId(groupId)
    ScreenStateManager.getOrCreate(context!!).sendUserRequest(MessageAction2.GET_PREVIOUS, jsonData)
}

fun bMainActivity.dispatchPreviousChat(
        param: Map<String, Any>?,
        tag: String
) {
    val router = registerPushReceiver(PostAction.GET_PREVIOUS.id, param, tag) ?: return
    router.requestPreviousChat(param)
}

/**
 * 過去メッセージ取得submitter
 */

fun NativeMessageRouter.replyWithChatList(
        type: Keys.ActionType,
        jsonData: Map<String, Any>
) {
    if (!isAttached()) return
    if (sender == null || targetId == null || payload == null) return
    val groupId = payload as? String ?: return
    // A null result becomes an empty list, so sender is still invoked with a list value.
    val list = ScreenStateManager.getOrCreate(context!!).getPreviousChats(groupId) ?: emptyList()
    extras["GET_PREVIOUS_CHAT"] = list
    sender!!(type, senderId!!, targetId!!)
}

fun bMainActivity.restorePreviousChat(
        param: Map<String, Any>?,
        tag: String
) {
    if (param == null) return
    val error = extractErrorInfo(param)
    if (error.isNotEmpty()) {
        dispatchResult(PostAction.GET_PREVIOUS.id, tag, null, error)
        return
    }
    // An error is handled first; without one, a missing or non-List value ends the call silently.
    val resultListData = param["GET_PREVIOUS_CHAT"] as? List<Any?> ?: return
    // chatsByGroup is reloaded from ScreenStateManager before dispatch, so it already reflects the
    // fetched chats when the list goes out.
    dialogController!!.chatsByGroup = ScreenStateManager.getOrCreate(this).getChatsByGroup()
    dispatchMessage(PostAction.GET_PREVIOUS.id, tag, resultListData)
}
