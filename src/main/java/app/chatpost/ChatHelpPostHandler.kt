/*
 * Two helpers for chat help. sendChatHelp sets a flag in extras and then calls the sender callback
 * with type, senderId and targetId. sendEmergencyHelpMessage builds a normal-type message from a
 * string resource and sends it to all groups through ScreenStateManager.
 */
package app.chatpost

import app.data.Keys
import app.data.MessageField
import app.data.TypedEnumRegistry.MessageAction2
import app.model.ChatMessage
import app.resource.StringResourceIds
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.data.ScreenStateManager
import java.util.HashMap

fun NativeMessageRouter.sendChatHelp(
        type: Keys.ActionType,
        jsonData: Map<String, Any>
) {
    if (!isAttached()) return
    if (sender == null || targetId == null) return
    // The flag is written before sender is invoked, so it is already in extras when the callback
    // runs.
    extras["IS_POST_CHAT_HELP"] = true
    sender!!(type, senderId!!, targetId!!)
}

/**
 * 緊急依頼
 */

fun NativeMessageRouter.sendEmergencyHelpMessage() {
    if (!isAttached()) return
    val jsonData = HashMap<String, Any>()
    jsonData[MessageField.TYPE.value] = ChatMessage.MessageType.NORMAL.value
    jsonData[MessageField.MESSAGE.value] = context!!.getString(StringResourceIds.dialog_emergency_help_message)
    ScreenStateManager.getOrCreate(context!!).sendUserRequest(MessageAction2.SEND_MESSAGE_TO_ALL_GROUP, jsonData)
}
