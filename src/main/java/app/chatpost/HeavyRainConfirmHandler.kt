/*
 * Two helpers for the heavy-rain confirmation. sendHeavyRainConfirm sets a flag in extras and then
 * calls sender with type, senderId and targetId. sendHeavyRainAlert reads a heavy-rain level from
 * the param map and puts it into a localized format string. It then sends the result as a normal
 * message to all groups.
 */
package app.chatpost

import app.data.Keys
import app.data.MessageField
import app.data.TypedEnumRegistry.MessageAction2
import app.event3.ExtraKey
import app.resource.StringResourceIds
import app.model.ChatMessage
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.data.ScreenStateManager
import java.util.HashMap
import java.util.Locale

fun NativeMessageRouter.sendHeavyRainConfirm(
        type: Keys.ActionType,
        jsonData: Map<String, Any>
) {
    if (!isAttached()) return
    if (sender == null || targetId == null) return
    extras["IS_POST_HEAVY_RAIN_CONFIRM"] = true
    sender!!(type, senderId!!, targetId!!)
}

/**
 * 大雨確認メッセージを全グループへ送信
 */

fun NativeMessageRouter.sendHeavyRainAlert(
        param: Map<String, Any>?
) {
    if (!isAttached()) return
    if (param == null) {
        return
    }
    // Check for required parameter heavyRainLevel
    val heavyRainLevel = param[ExtraKey.API_CHAT_HEAVY_RAIN_LEVEL.name] as? String
    if (heavyRainLevel == null) {
        return
    }
    // Locale.getDefault() controls how the format string is applied, and the level string is
    // placed into it unchanged.
    val alertMessage = String.format(
            Locale.getDefault(), context!!.getString(StringResourceIds.dialog_heavy_rain_confirm_message_format), heavyRainLevel)
    val jsonData = HashMap<String, Any>()
    jsonData[MessageField.TYPE.value] = ChatMessage.MessageType.NORMAL.value
    jsonData[MessageField.MESSAGE.value] = alertMessage
    ScreenStateManager.getOrCreate(context!!).sendUserRequest(MessageAction2.SEND_MESSAGE_TO_ALL_GROUP, jsonData)
}
