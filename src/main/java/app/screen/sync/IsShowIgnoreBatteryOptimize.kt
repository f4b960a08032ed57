/*
 * Reads the IS_SHOW_IGNORE_BATTERY_OPTIMIZE setting in the same three steps as the other FIND_
 * flags. restore registers a receiver that requests the key-value. query writes the parsed JSON
 * value under FIND_IS_SHOW_IGNORE_BATTERY_OPTIMIZE and invokes the callback. save dispatches what
 * it finds under that key. Unlike queryIsAppOpened, the reply's key is not checked.
 */
package app.screen.sync

import app.event3.PreferenceKey
import jp.pririvel.consumer.android.screen.base.activity.BaseMainActivity
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.data.ScreenStateManager
import app.data.Keys.ActionType
import app.data.Keys.DataKey
import app.model.KeyValue
import app.util.JsonParser

fun BaseMainActivity.restoreIsShowIgnoreBattery(param: Map<String, Any>?, tag: String) {
    val p = registerPushReceiver(PreferenceKey.FIND_IS_SHOW_IGNORE_BATTERY_OPTIMIZE.id, param, tag)
    p?.markIsShowIgnoreBattery(param)
}

fun NativeMessageRouter.queryIsShowIgnoreBattery(type: ActionType, jsonData: MutableMap<String, Any>) {
    if (!isReady()) return
    // Non-String data returns before the callback, so no answer is sent for it.
    val data = jsonData[DataKey.DATA.value]
    if (data is String) {
        val kv = JsonParser.instance.parseAs(data, KeyValue::class.java)
        if (kv == null) {
            resultMap["FIND_IS_SHOW_IGNORE_BATTERY_OPTIMIZE"] = false
        } else {
            // A null value falls back to false, as a parse failure does.
            resultMap["FIND_IS_SHOW_IGNORE_BATTERY_OPTIMIZE"] = kv.value ?: false
        }
    } else {
        return
    }
    callback!!.invoke(type, callbackId!!, callbackTag!!)
}

@Suppress("UNUSED_PARAMETER")
fun NativeMessageRouter.markIsShowIgnoreBattery(param: Map<String, Any>?) {
    if (!isReady()) return
    // param is unused; the request depends only on the fixed key.
    ScreenStateManager.getInstance(activity!!).requestKeyValue(KeyValue.KeyValueKey.IS_SHOW_IGNORE_BATTERY_OPTIMIZE)
}

fun BaseMainActivity.saveIsShowIgnoreBattery(param: Map<String, Any>?, tag: String) {
    param?.let {
        // Check for error
        val errorMap = extractErrorInfo(it)
        if (errorMap.isNotEmpty()) {
            dispatchResult(PreferenceKey.FIND_IS_SHOW_IGNORE_BATTERY_OPTIMIZE.id, tag, null, errorMap)
            return
        }

        // The entry is read as a String; a Boolean or any other type, like a missing key, is
        // dispatched as null.
        val isShow = it["FIND_IS_SHOW_IGNORE_BATTERY_OPTIMIZE"] as? String
        dispatchResult(PreferenceKey.FIND_IS_SHOW_IGNORE_BATTERY_OPTIMIZE.id, tag, isShow)
    }
}
