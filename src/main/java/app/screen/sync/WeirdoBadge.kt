/*
 * Clears the weirdo badge and reports the result back, following the same order as the
 * availability clear. The tagged entry registers a receiver under UPDATE_WEIRDO_BADGE, and that
 * receiver writes an empty string to WEIRDO_BADGE through ScreenStateManager. The response handler
 * stores the returned value under UPDATE_WEIRDO_BADGE and invokes the callback. The Params handler
 * then dispatches it under the receiver tag.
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

// ===========================================================================
// 変人診断バッジ
// ===========================================================================

fun bMainActivity.clearWeirdoBadgeWithTag(param: Map<String, Any>?, receiverTag: String) {
    // When registration yields null, the function returns and no clear is sent.
    val receiver = registerPushReceiver(
        PreferenceKey.UPDATE_WEIRDO_BADGE.id, param, receiverTag
    ) ?: return
    receiver.clearWeirdoBadge(param)
}

fun NativeMessageRouter.clearWeirdoBadge(param: Map<String, Any>?) {
    if (!isReady()) return
    val manager = ScreenStateManager.getOrCreate(activity!!)
    // The badge is cleared by overwriting its stored data with an empty string.
    manager.sendKeyValueWithData(KeyValue.KeyValueKey.WEIRDO_BADGE, "")
}

fun NativeMessageRouter.onWeirdoBadgeResponse(
    actionType: ActionType, resJsonData: MutableMap<String, Any>
) {
    if (!isReady() || callback == null || callbackTag == null) return

    val jsonString = resJsonData[DataKey.DATA.value] as? String ?: return
    val keyValue = JsonParser.instance.parseAs(jsonString, KeyValue::class.java)
    // A missing record or value is stored as an empty string rather than leaving the entry unset.
    val value = keyValue?.value ?: ""
    resultMap["UPDATE_WEIRDO_BADGE"] = value
    callback!!.invoke(actionType, callbackId!!, callbackTag!!)
}

fun bMainActivity.onWeirdoBadgeParams(
    param: Map<String, Any>?, receiverTag: String
) {
    param ?: return
    val error = extractErrorInfo(param)
    if (error.isNotEmpty()) {
        dispatchResult(PreferenceKey.UPDATE_WEIRDO_BADGE.id, receiverTag, null, error)
        return
    }
    // A missing or non-String entry returns without dispatching.
    val value = param["UPDATE_WEIRDO_BADGE"] as? String ?: return
    dispatchResult(PreferenceKey.UPDATE_WEIRDO_BADGE.id, receiverTag, value)
}
