/*
 * Sends a silent push notification through the screen state manager and reports back to the
 * requester. sendSilentPushViaActivity registers a receiver under SEND_SILENT and has it call
 * sendSilentPushMessage, which reads the push fields from param and sends them.
 * notifySilentPushListeners fires the stored callback when the send is synced back. sendSilentPush
 * then dispatches either the errors found in param or a null result under the SEND_SILENT id.
 */
package app.push

import app.data.Keys
import app.data.PushNotificationKey
import app.data.TopicNames
import app.data.TypedEnumRegistry
import app.event3.ExtraKey
import app.event3.SendMode
import jp.pririvel.consumer.android.screen.base.activity.MainActivity
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

fun NativeMessageRouter.notifySilentPushListeners(type: Keys.ActionType, jsonData: MutableMap<String, Any?>) {
    if (!isReady) return

    if (callback != null && callbackTag != null) {
        callback!!(type, callbackId!!, callbackTag!!)
    }
}

// サイレントプッシュ通知の送信
fun MainActivity.sendSilentPush(param: Map<String, Any>?, tag: String) {
    if (param == null) return

    val errors = extractErrorInfo(param)
    if (errors.isNotEmpty()) {
        dispatchResult(SendMode.SEND_SILENT.id, tag, null, errors)
        return
    }

    dispatchRequest(SendMode.SEND_SILENT.id, tag, null)
}

// Activity 経由: サイレントプッシュ送信
fun NativeMessageRouter.sendSilentPushMessage(param: Map<String, Any>?) {
    if (!isReady) return

    if (param == null) return

    // Message, topic scope, category, topic id and platform are required, and if any is absent or
    // of the wrong type nothing is sent. A missing title falls back to the message, so a message
    // "Hi" with no title gets title "Hi". A missing sender name becomes an empty string.
    val message = param[ExtraKey.PUSH_MESSAGE.name] as? String ?: return
    val title = param[ExtraKey.PUSH_TITLE.name] as? String ?: message
    val topic = param[ExtraKey.PUSH_TOPIC_TYPE.name] as? TopicNames.TopicScope ?: return
    val type = param[ExtraKey.PUSH_TYPE.name] as? TopicNames.PushCategory ?: return
    val id = param[ExtraKey.PUSH_TOPIC_ID.name] as? String ?: return
    val platform = param[ExtraKey.PUSH_PLATFORM.name] as? String ?: return
    val name = param[ExtraKey.PUSH_SENDER_NAME.name] as? String ?: ""

    val dataMap = hashMapOf<String, Any>(
        PushNotificationKey.PUSH_TYPE.value to type.value,
        PushNotificationKey.PLATFORM.value to platform,
        PushNotificationKey.TOPIC.value to topic.name,
        PushNotificationKey.TOPIC_ID.value to id,
        PushNotificationKey.SEND_TYPE.value to TopicNames.DeliveryMode.SILENT.name,
        PushNotificationKey.TITLE.value to title,
        PushNotificationKey.MESSAGE.value to message,
        PushNotificationKey.SENDER_NAME.value to name
    )

    ScreenStateManager.getOrCreate(activity!!).sendUserRequest(TypedEnumRegistry.SendAction.SEND, dataMap)
}

//  Push送信
fun MainActivity.sendSilentPushViaActivity(param: Map<String, Any>?, tag: String) {
    val router = registerPushReceiver(SendMode.SEND_SILENT.id, param, tag) ?: return
    router.sendSilentPushMessage(param)
}
