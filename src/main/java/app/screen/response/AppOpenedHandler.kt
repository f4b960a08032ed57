package app.screen.response

import app.data.Keys
import app.model.KeyValue
import app.util.JsonParser
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

/**
 * アプリが開かれたかどうかの値を要求する
 */
fun NativeMessageRouter.resetAppOpened() {
    if (!isReady()) return
    ScreenStateManager.getOrCreate(activity!!)
        .requestKeyValue(KeyValue.KeyValueKey.IS_APP_OPENED)
}

/**
 * アプリが開かれたかどうかのレスポンスを処理する
 */
fun NativeMessageRouter.handleAppOpened(
    type: Keys.ActionType,
    jsonData: Map<String, Any?>
) {
    // Like the other handlers, callback and callbackTag are checked first, and the response
    // is ignored when either is null.
    if (!isReady()) return
    if (callback == null || callbackTag == null) return
    val data = (jsonData[Keys.DataKey.DATA.value] as? String) ?: return
    val keyValue = JsonParser.fromJson(data, KeyValue::class.java)
    if (keyValue == null) {
        resultMap["FIND_IS_APP_OPENED"] = false
        callback!!.invoke(type, callbackId!!, callbackTag!!)
        return
    }
    if (keyValue.key != KeyValue.KeyValueKey.IS_APP_OPENED) return
    // toBoolean is true only for "true" ignoring case; any other text or none gives false.
    resultMap["FIND_IS_APP_OPENED"] = keyValue.value?.toBoolean() ?: false
    callback!!.invoke(type, callbackId!!, callbackTag!!)
}
