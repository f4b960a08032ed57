/*
 * Clears the stored weirdo-availability value and reports the outcome back. The tagged entry
 * registers a receiver under UPDATE_WEIRDO_AVAILABLE, then writes an empty string to
 * WEIRDO_AVAILABLE with sendKeyValueWithData instead of requesting a read. The response handler
 * stores the returned value in resultMap under UPDATE_WEIRDO_AVAILABLE and invokes the callback.
 * The Params handler then forwards that value or an error.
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
// 変人診断解禁状態
// ===========================================================================
fun NativeMessageRouter.onWeirdoAvailableResponse(
    actionType: ActionType, resJsonData: MutableMap<String, Any>
) {
    if (!isReady() || callback == null || callbackTag == null) return

    val jsonString = resJsonData[DataKey.DATA.value] as? String ?: return
    val keyValue = JsonParser.instance.parseAs(jsonString, KeyValue::class.java)
    // A missing record or value becomes an empty string, so the Params handler still has a String
    // to dispatch.
    val value = keyValue?.value ?: ""
    resultMap["UPDATE_WEIRDO_AVAILABLE"] = value
    callback!!.invoke(actionType, callbackId!!, callbackTag!!)
}

fun bMainActivity.onWeirdoAvailableParams(
    param: Map<String, Any>?, receiverTag: String
) {
    param ?: return
    val error = extractErrorInfo(param)
    if (error.isNotEmpty()) {
        dispatchResult(PreferenceKey.UPDATE_WEIRDO_AVAILABLE.id, receiverTag, null, error)
        return
    }
    // The entry is cast to String, and only a non-null result is dispatched.
    val value = param["UPDATE_WEIRDO_AVAILABLE"] as? String
    value?.let {
        dispatchResult(PreferenceKey.UPDATE_WEIRDO_AVAILABLE.id, receiverTag, it)
    }
}

fun NativeMessageRouter.clearWeirdoAvailable(param: Map<String, Any>?) {
    if (!isReady()) return
    val manager = ScreenStateManager.getOrCreate(activity!!)
    // Clearing means writing an empty string as the data; no separate delete call is made.
    manager.sendKeyValueWithData(KeyValue.KeyValueKey.WEIRDO_AVAILABLE, "")
}

fun bMainActivity.clearWeirdoAvailableWithTag(param: Map<String, Any>?, receiverTag: String) {
    // The receiver is registered under UPDATE_WEIRDO_AVAILABLE, the same id the Params handler
    // dispatches with.
    val receiver = registerPushReceiver(
        PreferenceKey.UPDATE_WEIRDO_AVAILABLE.id, param, receiverTag
    ) ?: return
    receiver.clearWeirdoAvailable(param)
}
