/*
 * Retrieves the privacy-policy version the user has agreed to, as a String. The tagged entry
 * registers a receiver and asks ScreenStateManager for GV_PRIVACY_POLICY_CHECKED_VERSION. The
 * response handler stores the parsed value in resultMap and invokes the router callback. The
 * Params handler either dispatches extracted error info with a null value or dispatches the stored
 * String under the receiver tag.
 */
package app.screen.sync

import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager
import app.data.Keys.ActionType
import app.data.Keys.CheckState
import app.data.Keys.DataKey
import app.event3.PreferenceKey
import app.model.KeyValue
import app.util.JsonParser

// ===========================================================================
// プライバシーポリシー同意状態
// GVキー名: FIND_PRIVACY_POLICY_CHECKED_VERSION / 型: String
// ===========================================================================

fun bMainActivity.findPrivacyPolicyCheckedVersionWithTag(param: Map<String, Any>?, receiverTag: String) {
    // When registration yields null, the function returns and the key-value request is skipped.
    val receiver = registerPushReceiver(
        PreferenceKey.FIND_PRIVACY_POLICY_CHECKED_VERSION.id, param, receiverTag
    ) ?: return
    receiver.findPrivacyPolicyCheckedVersion(param)
}

fun NativeMessageRouter.findPrivacyPolicyCheckedVersion(param: Map<String, Any>?) {
    if (!isReady()) return
    val manager = ScreenStateManager.getOrCreate(activity!!)
    manager.requestKeyValue(KeyValue.KeyValueKey.GV_PRIVACY_POLICY_CHECKED_VERSION)
}

fun NativeMessageRouter.onPrivacyPolicyCheckedVersionResponse(
    actionType: ActionType, resJsonData: MutableMap<String, Any>
) {
    // The handler does nothing unless the router is ready and both callback and callbackTag are
    // set, so the later !! on these two cannot throw.
    if (!isReady() || callback == null || callbackTag == null) return

    val jsonString = resJsonData[DataKey.DATA.value] as? String ?: return
    val keyValue = JsonParser.instance.parseAs(jsonString, KeyValue::class.java)
    // A missing record or value falls back to CheckState.UNCHECK.value instead of leaving the map
    // entry absent.
    val value = keyValue?.value ?: CheckState.UNCHECK.value
    resultMap["FIND_PRIVACY_POLICY_CHECKED_VERSION"] = value
    callback!!.invoke(actionType, callbackId!!, callbackTag!!)
}

fun bMainActivity.onPrivacyPolicyCheckedVersionParams(
    param: Map<String, Any>?, receiverTag: String
) {
    param ?: return
    val error = extractErrorInfo(param)
    if (error.isNotEmpty()) {
        dispatchResult(
            PreferenceKey.FIND_PRIVACY_POLICY_CHECKED_VERSION.id, receiverTag, null, error
        )
        return
    }
    // The map entry is read as a String, and only a non-null result is dispatched. A non-String
    // entry is therefore silently dropped.
    val value = param["FIND_PRIVACY_POLICY_CHECKED_VERSION"] as? String
    value?.let {
        dispatchResult(PreferenceKey.FIND_PRIVACY_POLICY_CHECKED_VERSION.id, receiverTag, it)
    }
}
