/*
 * Requests the GV_PRIVACY_POLICY_CHECKED_VERSION key-value entry through ScreenStateManager. On
 * reply, it stores the version string under LOAD_PRIVACY_POLICY_CHECKED_VERSION in resultMap and
 * then invokes the router's callback.
 */
package app.screen.response

import app.data.Keys
import app.model.KeyValue
import app.util.JsonParser
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

/**
 * プライバシーポリシーの確認済みバージョンを要求する
 */
fun NativeMessageRouter.resetPrivacyPolicyVersion() {
    if (!isReady()) return
    ScreenStateManager.getOrCreate(activity!!)
        .requestKeyValue(KeyValue.KeyValueKey.GV_PRIVACY_POLICY_CHECKED_VERSION)
}

/**
 * プライバシーポリシーのバージョンのレスポンスを処理する
 */
fun NativeMessageRouter.handlePrivacyPolicyVersion(
    type: Keys.ActionType,
    jsonData: Map<String, Any?>
) {
    if (!isReady()) return
    callback ?: return
    callbackTag ?: return
    // Without a String DATA field, the handler returns without touching resultMap or calling back.
    val data = (jsonData[Keys.DataKey.DATA.value] as? String) ?: return
    val keyValue = JsonParser.fromJson(data, KeyValue::class.java)
    if (keyValue == null) {
        // JSON that fails to parse still answers the caller, with an empty version.
        resultMap["LOAD_PRIVACY_POLICY_CHECKED_VERSION"] = ""
        callback!!.invoke(type, callbackId!!, callbackTag!!)
        return
    }
    // A reply for any other key is ignored and gets no callback.
    if (keyValue.key != KeyValue.KeyValueKey.GV_PRIVACY_POLICY_CHECKED_VERSION) return
    // A null value on a matching key falls back to an empty string, as an unreadable one does.
    resultMap["LOAD_PRIVACY_POLICY_CHECKED_VERSION"] = keyValue.value ?: ""
    callback!!.invoke(type, callbackId!!, callbackTag!!)
}
