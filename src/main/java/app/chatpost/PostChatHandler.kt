/*
 * Sends a text chat message and hands it back as a local result. requestPostMessage registers a
 * router for POST_MESSAGE and calls sendTextMessage. That function checks message and groupId,
 * remembers the params and submits SEND_MESSAGE. storePostMessage builds a ChatMessage in SENDING
 * state from the id in the response data and the payload's user, group and message. It stores it
 * under "POST_CHAT" and calls sender, and restorePostMessage reads that same key back, or the
 * error, and dispatches it.
 */
package app.chatpost

import android.text.TextUtils
import app.data.Keys
import app.data.MessageField
import app.data.TypedEnumRegistry.MessageAction2
import app.event3.ExtraKey
import app.event3.PostAction
import app.model.ChatMessage
import app.util.JsonParser
import app.util.TimeAgoFormatter
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager
import java.util.Date
import java.util.HashMap

/**
 *  送信したメッセージを結果として保持して返送
 */
fun NativeMessageRouter.storePostMessage(
        type: Keys.ActionType,
        jsonData: Map<String, Any>
) {
    if (!isAttached()) return
    if (sender == null || targetId == null || payload == null) return
    @Suppress("UNCHECKED_CAST")
    val param = payload as? Map<String, Any> ?: return
    val dataStr = jsonData[Keys.DataKey.DATA.value] as? String
    // isEmpty is true for both null and "", so parsing is only reached when there is text.
    if (TextUtils.isEmpty(dataStr)) return
    val response = JsonParser.instance.parseJsonObject(dataStr) ?: return
    val messageId = response[MessageField.ID.value] as String
    val userId = param[ExtraKey.API_CHAT_USER_ID.name] as? String ?: return
    val groupId = param[ExtraKey.API_CHAT_GROUP_ID.name] as? String ?: return
    val message = param[ExtraKey.API_CHAT_MESSAGE.name] as? String ?: return
    // The current wall-clock time is converted to nanoseconds and used as both time values of the
    // ChatMessage.
    val time = TimeAgoFormatter.instance.millisToNanos(Date().time)
    val attribute: MutableMap<String, Any?> = androidx.collection.ArrayMap()
    attribute[ChatMessage.Attribute.USER_ID.keyStr] = userId
    attribute[ChatMessage.Attribute.TYPE.keyStr] = ChatMessage.MessageType.SENDING.value
    attribute[ChatMessage.Attribute.MESSAGE.keyStr] = message
    // A plain text message carries 0 for both latitude and longitude.
    attribute[ChatMessage.Attribute.LATITUDE.keyStr] = 0
    attribute[ChatMessage.Attribute.LONGITUDE.keyStr] = 0
    val chat = ChatMessage(groupId, messageId, attribute, time, time)
    extras["POST_CHAT"] = chat
    sender!!(type, senderId!!, targetId!!)
}

fun bMainActivity.restorePostMessage(
        param: Map<String, Any>?,
        tag: String
) {
    if (param == null) return
    // A non-empty error takes precedence: the result is dispatched with null data plus the error,
    // and POST_CHAT is never read.
    val error = extractErrorInfo(param)
    if (error.isNotEmpty()) {
        dispatchResult(PostAction.POST_MESSAGE.id, tag, null, error)
        return
    }
    val resultChatData = param["POST_CHAT"] as? ChatMessage ?: return
    dispatchMessage(PostAction.POST_MESSAGE.id, tag, resultChatData)
}

/**
 *  メッセージ送信リクエスト
 */

fun NativeMessageRouter.sendTextMessage(param: Map<String, Any>?) {
    if (!isAttached()) return
    if (param == null) {
        return
    }
    // Check for required parameter message
    val message = param[ExtraKey.API_CHAT_MESSAGE.name] as? String
    if (message == null) {
        return
    }
    // Check for required parameter groupId
    val groupId = param[ExtraKey.API_CHAT_GROUP_ID.name] as? String
    if (groupId == null) {
        return
    }
    val jsonData = HashMap<String, Any>()
    jsonData[MessageField.TYPE.value] = ChatMessage.MessageType.NORMAL.value
    jsonData[MessageField.MESSAGE.value] = message
    jsonData[MessageField.GROUP_ID.value] = groupId
    // rememberParams is reached only after message and groupId both pass, so a rejected request
    // records nothing.
    rememberParams(param)
    ScreenStateManager.getOrCreate(context!!).sendUserRequest(MessageAction2.SEND_MESSAGE, jsonData)
}

fun bMainActivity.requestPostMessage(
        param: Map<String, Any>?,
        tag: String
) {
    // If registerPushReceiver returns null, no request is sent.
    val router = registerPushReceiver(PostAction.POST_MESSAGE.id, param, tag) ?: return
    router.sendTextMessage(param)
}
