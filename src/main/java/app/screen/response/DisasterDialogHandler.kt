/*
 * Requests the ALERT_DISASTER key-value entry through ScreenStateManager and maps the reply to a
 * string under LOAD_DISASTER_DIALOG in resultMap, calling the router's callback once the value is
 * stored.
 */
package app.screen.response

import app.data.Keys
import app.model.KeyValue
import app.util.JsonParser
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

/**
 * 災害アラートの値を要求する
 */
fun NativeMessageRouter.resetDisasterDialog() {
    if (!isReady()) return
    ScreenStateManager.getOrCreate(activity!!)
        .requestKeyValue(KeyValue.KeyValueKey.ALERT_DISASTER)
}

/**
 * 災害アラートのレスポンスを処理する
 */
fun NativeMessageRouter.handleDisasterDialog(
    type: Keys.ActionType,
    jsonData: Map<String, Any?>
) {
    if (!isReady()) return
    callback ?: return
    callbackTag ?: return
    // A DATA field that is absent or not a String ends handling with no result and no callback.
    val data = (jsonData[Keys.DataKey.DATA.value] as? String) ?: return
    val keyValue = JsonParser.fromJson(data, KeyValue::class.java)
    if (keyValue == null) {
        resultMap["LOAD_DISASTER_DIALOG"] = ""
        callback!!.invoke(type, callbackId!!, callbackTag!!)
        return
    }
    // A mismatched key returns silently and leaves any earlier LOAD_DISASTER_DIALOG entry in
    // place.
    if (keyValue.key != KeyValue.KeyValueKey.ALERT_DISASTER) return
    // A null value on the matching key falls back to an empty string, as an unreadable one does.
    resultMap["LOAD_DISASTER_DIALOG"] = keyValue.value ?: ""
    callback!!.invoke(type, callbackId!!, callbackTag!!)
}
