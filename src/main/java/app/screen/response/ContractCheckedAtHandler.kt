/*
 * Requests the stored key-value entry for GV_ID_CHECKED_AT through ScreenStateManager, then turns
 * the JSON reply into a Long under LOAD_LAST_CONTRACT_CHECKED_AT in resultMap before invoking the
 * router's callback.
 */
package app.screen.response

import app.data.Keys
import app.model.KeyValue
import app.util.JsonParser
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

/**
 * 契約チェックの日時を要求する
 */
fun NativeMessageRouter.resetContractCheckedAt() {
    if (!isReady()) return
    ScreenStateManager.getOrCreate(activity!!)
        .requestKeyValue(KeyValue.KeyValueKey.GV_ID_CHECKED_AT)
}

/**
 * 契約チェックの日時のレスポンスを処理する
 */
fun NativeMessageRouter.handleContractCheckedAt(
    type: Keys.ActionType,
    jsonData: Map<String, Any?>
) {
    if (!isReady()) return
    callback ?: return
    callbackTag ?: return
    val data = (jsonData[Keys.DataKey.DATA.value] as? String) ?: return
    val keyValue = JsonParser.fromJson(data, KeyValue::class.java)
    if (keyValue == null) {
        // An unparseable payload still answers the caller, with 0L as the timestamp.
        resultMap["LOAD_LAST_CONTRACT_CHECKED_AT"] = 0L
        callback!!.invoke(type, callbackId!!, callbackTag!!)
        return
    }
    // A reply carrying another key leaves resultMap unchanged and makes no callback.
    if (keyValue.key != KeyValue.KeyValueKey.GV_ID_CHECKED_AT) return
    resultMap["LOAD_LAST_CONTRACT_CHECKED_AT"] = keyValue.value!!.toLong()
    callback!!.invoke(type, callbackId!!, callbackTag!!)
}
