/*
 * Reads the IS_APP_OPENED flag through a registered NativeMessageRouter. restoreIsAppOpened
 * registers a receiver and has it request the key-value. queryIsAppOpened maps the JSON reply to a
 * Boolean under FIND_IS_APP_OPENED in resultMap and fires the callback. saveIsAppOpened dispatches
 * the Boolean it finds under that key, or an error map.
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

fun BaseMainActivity.restoreIsAppOpened(param: Map<String, Any>?, tag: String) {
    val p = registerPushReceiver(PreferenceKey.FIND_IS_APP_OPENED.id, param, tag)
    p?.markIsAppOpened(param)
}

fun NativeMessageRouter.queryIsAppOpened(type: ActionType, jsonData: MutableMap<String, Any>) {
    if (!isReady()) return
    val data = jsonData[DataKey.DATA.value]
    if (data is String) {
        val kv = JsonParser.instance.parseAs(data, KeyValue::class.java)
        // An unparsable payload still gets an answer, with false.
        if (kv == null) {
            resultMap["FIND_IS_APP_OPENED"] = false
        } else if (kv.key == KeyValue.KeyValueKey.IS_APP_OPENED) {
            // Any value other than "true" (ignoring case) becomes false, including a null value.
            resultMap["FIND_IS_APP_OPENED"] = kv.value?.toBoolean() ?: false
        } else {
            // A reply for any other key ends here without invoking the callback, so resultMap is
            // left unchanged.
            return
        }
    } else {
        return
    }
    callback!!.invoke(type, callbackId!!, callbackTag!!)
}

@Suppress("UNUSED_PARAMETER")
fun NativeMessageRouter.markIsAppOpened(param: Map<String, Any>?) {
    if (!isReady()) return
    ScreenStateManager.getInstance(activity!!).requestKeyValue(KeyValue.KeyValueKey.IS_APP_OPENED)
}

fun BaseMainActivity.saveIsAppOpened(param: Map<String, Any>?, tag: String) {
    param?.let {
        // Check for error
        val errorMap = extractErrorInfo(it)
        if (errorMap.isNotEmpty()) {
            dispatchResult(PreferenceKey.FIND_IS_APP_OPENED.id, tag, null, errorMap)
            return
        }

        // Unlike the here-button save, a missing or non-Boolean entry is still dispatched, as
        // null.
        val isAppOpened = it["FIND_IS_APP_OPENED"] as? Boolean
        dispatchResult(PreferenceKey.FIND_IS_APP_OPENED.id, tag, isAppOpened)
    }
}
