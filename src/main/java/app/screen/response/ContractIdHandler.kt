/*
 * Requests the GV_ID key-value entry through ScreenStateManager and, on reply, stores its value as
 * LOAD_CONTRACT_ID in resultMap, then invokes the router's callback with the action type, id and
 * tag.
 */
package app.screen.response

import app.data.Keys
import app.model.KeyValue
import app.util.JsonParser
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

/**
 * 契約IDを要求する
 */
fun NativeMessageRouter.resetContractId() {
    if (!isReady()) return
    ScreenStateManager.getOrCreate(activity!!)
        .requestKeyValue(KeyValue.KeyValueKey.GV_ID)
}

/**
 * 契約IDのレスポンスを処理する
 */
fun NativeMessageRouter.handleContractId(
    type: Keys.ActionType,
    jsonData: Map<String, Any?>
) {
    if (!isReady()) return
    callback ?: return
    callbackTag ?: return
    val data = (jsonData[Keys.DataKey.DATA.value] as? String) ?: return
    val keyValue = JsonParser.fromJson(data, KeyValue::class.java)
    if (keyValue == null) {
        // Unreadable JSON stores an empty string so that the callback still fires.
        resultMap["LOAD_CONTRACT_ID"] = ""
        callback!!.invoke(type, callbackId!!, callbackTag!!)
        return
    }
    // Only a reply whose key is GV_ID reaches the callback; any other key is ignored.
    if (keyValue.key != KeyValue.KeyValueKey.GV_ID) return
    resultMap["LOAD_CONTRACT_ID"] = keyValue.value!!
    callback!!.invoke(type, callbackId!!, callbackTag!!)
}
