/*
 * Returns a stored earthquake emergency time as a JSON string. storeUpdateLastTimeEmergency copies
 * the parsed key-value's value into resultMap under UPDATE_LAST_TIME_EMERGENCY_FOR_EARTHQUAKE and
 * fires the callback. restoreUpdateLastTimeEmergency dispatches the string found under that key.
 */
package app.screen.sync

import app.event3.PreferenceKey
import jp.pririvel.consumer.android.screen.base.activity.BaseMainActivity
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import app.data.Keys.ActionType
import app.data.Keys.DataKey
import app.model.KeyValue
import app.util.JsonParser

fun BaseMainActivity.restoreUpdateLastTimeEmergency(param: Map<String, Any>?, tag: String) {
    param?.let {
        val errorMap = extractErrorInfo(it)
        if (errorMap.isNotEmpty()) {
            dispatchResult(PreferenceKey.UPDATE_LAST_TIME_EMERGENCY_FOR_EARTHQUAKE.id, tag, null, errorMap)
            return
        }

        // A missing or non-String entry dispatches nothing, unlike the error branch.
        val json = it["UPDATE_LAST_TIME_EMERGENCY_FOR_EARTHQUAKE"] as? String ?: return
        dispatchResult(PreferenceKey.UPDATE_LAST_TIME_EMERGENCY_FOR_EARTHQUAKE.id, tag, json)
    }
}

fun NativeMessageRouter.storeUpdateLastTimeEmergency(type: ActionType, jsonData: MutableMap<String, Any>) {
    if (!isReady()) return
    // Checked before parsing, so a reply with no callback or tag does no work.
    if (callback == null || callbackTag == null) return

    val data = jsonData[DataKey.DATA.value]
    if (data is String) {
        val kv = JsonParser.instance.parseAs(data, KeyValue::class.java)
        // A parse failure or a null value stores an empty string rather than null.
        resultMap["UPDATE_LAST_TIME_EMERGENCY_FOR_EARTHQUAKE"] = kv?.value ?: ""
    } else {
        return
    }
    callback!!.invoke(type, callbackId!!, callbackTag!!)
}
