/*
 * Looks up whether the notification-permission request should be shown, using the same register,
 * request, respond and dispatch chain. The tagged entry registers a receiver under
 * FIND_SHOW_REQUEST_NOTIFICATION_PERMISSION and asks ScreenStateManager for the matching key
 * value. The response handler copies the parsed value into resultMap and invokes the callback. The
 * Params handler then forwards that entry under the tag.
 */
package app.screen.sync

import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager
import app.data.Keys.ActionType
import app.data.Keys.DataKey
import app.event3.PreferenceKey
import app.model.KeyValue
import app.util.JsonParser

// ==========================================================================
// 通知許可状態
// ==========================================================================
fun NativeMessageRouter.findShowRequestNotificationPermission(param: Map<String, Any?>?) {
    if (!isReady()) return

    val manager = ScreenStateManager.getOrCreate(activity!!)
    manager.requestKeyValue(KeyValue.KeyValueKey.SHOW_REQUEST_NOTIFICATION_PERMISSION)
}

fun bMainActivity.findShowRequestNotificationPermissionWithTag(param: Map<String, Any?>?, receiverTag: String) {
    val receiver = registerPushReceiver(
        PreferenceKey.FIND_SHOW_REQUEST_NOTIFICATION_PERMISSION.id, param, receiverTag
    ) ?: return
    receiver.findShowRequestNotificationPermission(param)
}

fun NativeMessageRouter.onShowRequestNotificationPermissionResponse(
    actionType: ActionType, resJsonData: MutableMap<String, Any?>
) {
    if (!isReady()) return

    // When DATA is absent or is not a String, the function returns before the callback, so the
    // caller hears nothing.
    val jsonString = resJsonData[DataKey.DATA.value] as? String ?: return
    val keyValue = JsonParser.instance.parseAs(jsonString, KeyValue::class.java)
    keyValue?.let {
        // A parsed record with a null value writes no entry.
        keyValue.value?.let { value -> resultMap["FIND_SHOW_REQUEST_NOTIFICATION_PERMISSION"] = value }
    }
    // This callback fires even when nothing was written to resultMap, for example when the record
    // is null or its value is null.
    callback!!.invoke(
        actionType, callbackId!!, callbackTag!!
    )
}

fun bMainActivity.onShowRequestNotificationPermissionParams(
    param: Map<String, Any?>?, receiverTag: String
) {
    param ?: return

    val error = extractErrorInfo(param)
    if (error.isNotEmpty()) {
        dispatchResult(PreferenceKey.FIND_SHOW_REQUEST_NOTIFICATION_PERMISSION.id, receiverTag, null, error)
        return
    }

    // A missing or non-String entry does not stop the dispatch here: value is then null and is
    // still sent, without an error.
    val value = param["FIND_SHOW_REQUEST_NOTIFICATION_PERMISSION"] as? String
    dispatchResult(PreferenceKey.FIND_SHOW_REQUEST_NOTIFICATION_PERMISSION.id, receiverTag, value)
}
