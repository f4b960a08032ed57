package app.chatpost

import app.data.Keys
import app.data.MessageField
import app.data.TypedEnumRegistry.MessageAction2
import app.event3.ExtraKey
import app.event3.PostAction
import app.model.ChatMessage
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager
import java.util.HashMap

fun NativeMessageRouter.sendHereButtonConfirm(
        type: Keys.ActionType,
        jsonData: Map<String, Any>
) {
    if (!isAttached()) return
    // Unlike the other confirm helpers, this one also requires payload to be present before the
    // flag is set.
    if (sender == null || targetId == null || payload == null) return
    extras["IS_POST_HERE_BUTTON_MESSAGE"] = true
    sender!!(type, senderId!!, targetId!!)
}

fun bMainActivity.dispatchHereButtonMessage(param: Map<String, Any>?, tag: String) {
    if (param == null) return
    val error = extractErrorInfo(param)
    if (error.isNotEmpty()) {
        dispatchResult(PostAction.POST_HERE_BUTTON_MESSAGE.id, tag, null, error)
        return
    }
    // If the flag is missing or is not a Boolean, the function ends without dispatching.
    val resultBooleanData = param["IS_POST_HERE_BUTTON_MESSAGE"] as? Boolean ?: return
    dispatchMessage(PostAction.POST_HERE_BUTTON_MESSAGE.id, tag, resultBooleanData)
}

/**
 * 今ここシェアリクエスト
 */

fun NativeMessageRouter.sendHereButtonMessage(
        param: Map<String, Any>?
) {
    if (!isAttached()) return
    if (param == null) {
        return
    }
    // Check for required parameter message
    val message = param[ExtraKey.API_CHAT_MESSAGE.name] as? String
    if (message == null) {
        return
    }
    // Check for required parameter latitude
    val latitude = param[ExtraKey.API_CHAT_LATITUDE.name] as? Double
    if (latitude == null) {
        return
    }
    // Check for required parameter longitude
    val longitude = param[ExtraKey.API_CHAT_LONGITUDE.name] as? Double
    if (longitude == null) {
        return
    }
    // Check for required parameter groupIds
    val groupIds = param[ExtraKey.API_CHAT_GROUP_IDS.name] as? List<*>
    if (groupIds == null) {
        return
    }
    val jsonData = HashMap<String, Any>()
    jsonData[MessageField.TYPE.value] = ChatMessage.MessageType.LOCATION.value
    jsonData[MessageField.MESSAGE.value] = message
    jsonData[MessageField.LATITUDE.value] = latitude
    jsonData[MessageField.LONGITUDE.value] = longitude
    jsonData[MessageField.GROUP_ID_LIST.value] = groupIds
    rememberParams(param)
    ScreenStateManager.getOrCreate(context!!).sendUserRequest(MessageAction2.SEND_HERE_BUTTON_MESSAGE, jsonData)
}

fun bMainActivity.requestHereButtonMessage(param: Map<String, Any>?, tag: String) {
    val router = registerPushReceiver(PostAction.POST_HERE_BUTTON_MESSAGE.id, param, tag) ?: return
    router.sendHereButtonMessage(param)
}
