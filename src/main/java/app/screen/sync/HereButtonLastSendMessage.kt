/*
 * Fetches and delivers the here-button value through a NativeMessageRouter, and also forwards an
 * earthquake emergency time outward. restoreHereButtonLastSend registers a receiver that asks
 * ScreenStateManager for the key-value. queryHereButtonLastSend turns the JSON reply into an Int
 * under FIND_HERE_BUTTON_LAST_SEND_MESSAGE in resultMap and fires the callback.
 * saveHereButtonLastSend dispatches the Int it finds under that same key. The emergency pair sends
 * a time string with sendKeyValueWithData.
 */
package app.screen.sync

import app.event3.ExtraKey
import app.event3.PreferenceKey
import jp.pririvel.consumer.android.screen.base.activity.BaseMainActivity
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.data.ScreenStateManager
import app.data.Keys.ActionType
import app.data.Keys.DataKey
import app.model.KeyValue
import app.util.JsonParser

@Suppress("UNUSED_PARAMETER")
fun NativeMessageRouter.markHereButtonLastSend(param: Map<String, Any>?) {
    if (!isReady()) return
    // Only issues the request; nothing is written to resultMap here.
    ScreenStateManager.getInstance(activity!!).requestKeyValue(KeyValue.KeyValueKey.HERE_BUTTON_LAST_SEND_MESSAGE)
}

fun BaseMainActivity.restoreHereButtonLastSend(param: Map<String, Any>?, tag: String) {
    val p = registerPushReceiver(PreferenceKey.FIND_HERE_BUTTON_LAST_SEND_MESSAGE.id, param, tag)
    p?.markHereButtonLastSend(param)
}

fun BaseMainActivity.saveHereButtonLastSend(param: Map<String, Any>?, tag: String) {
    param?.let {
        // Check for error
        val errorMap = extractErrorInfo(it)
        if (errorMap.isNotEmpty()) {
            dispatchResult(PreferenceKey.FIND_HERE_BUTTON_LAST_SEND_MESSAGE.id, tag, null, errorMap)
            return
        }

        // Only an Int passes this cast; a Long, a Double or a missing key dispatches nothing,
        // unlike the error branch above.
        val lastSendMessage = it["FIND_HERE_BUTTON_LAST_SEND_MESSAGE"] as? Int
        lastSendMessage?.let { lastSend ->
            dispatchResult(PreferenceKey.FIND_HERE_BUTTON_LAST_SEND_MESSAGE.id, tag, lastSend)
        }
    }
}

fun NativeMessageRouter.queryHereButtonLastSend(type: ActionType, jsonData: MutableMap<String, Any>) {
    if (!isReady()) return
    val data = jsonData[DataKey.DATA.value]
    if (data is String) {
        val kv = JsonParser.instance.parseAs(data, KeyValue::class.java)
        // A parse failure or a null value yields 0, so the callback still fires with a number.
        val sendMessage = kv?.value?.toInt() ?: 0
        resultMap["FIND_HERE_BUTTON_LAST_SEND_MESSAGE"] = sendMessage
    } else {
        return
    }
    callback!!.invoke(type, callbackId!!, callbackTag!!)
}

// ===== UPDATE_LAST_TIME_EMERGENCY_FOR_EARTHQUAKE =====

fun BaseMainActivity.dispatchUpdateLastTimeEmergency(param: Map<String, Any>?, tag: String) {
    val p = registerPushReceiver(PreferenceKey.UPDATE_LAST_TIME_EMERGENCY_FOR_EARTHQUAKE.id, param, tag)
    p?.saveLastTimeEmergency(param)
}

fun NativeMessageRouter.saveLastTimeEmergency(param: Map<String, Any>?) {
    if (!isReady()) return

    param?.let {
        // A missing or non-String time returns from the whole function, so nothing is sent.
        val timeJson = it[ExtraKey.LAST_TIME_EMERGENCY_FOR_EARTHQUAKE.name] as? String ?: return
        ScreenStateManager.getInstance(activity!!)
            .sendKeyValueWithData(KeyValue.KeyValueKey.LAST_TIME_EMERGENCY_FOR_EARTHQUAKE, timeJson)
    }
}
