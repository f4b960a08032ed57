/*
 * Reads the last earthquake emergency alert time from KeyValue storage and reports it through
 * callbacks. saveEarthquakeEmergencyTimeFromMain registers a push receiver and, given a router,
 * asks ScreenStateManager for the value. sendEarthquakeEmergencyTime handles the incoming
 * KeyValue: it converts the value to a Long, falls back to 0, stores it in the router's handlers
 * and fires the router callback. requestEarthquakeEmergencyTime sends cb2To either the extracted
 * errors or the Long found under the matching key.
 */
package app.screen.sync

import app.data.Keys.ActionType
import app.data.Keys.DataKey
import app.event3.PreferenceKey
import app.model.KeyValue
import app.model.KeyValue.KeyValueKey
import app.util.JsonParser
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

// ============================================================
// 地震緊急速報時刻 (FIND_LAST_TIME_EMERGENCY_FOR_EARTHQUAKE)
// ============================================================

/**
 * 地震緊急速報時刻のKeyValue取得を要求する。
 */
fun NativeMessageRouter.saveEarthquakeEmergencyTime(param: Map<String, Any>?) {
    if (!isReady) return
    // This only issues the request. The result comes back through sendEarthquakeEmergencyTime, and
    // activity must be non-null when ready.
    ScreenStateManager.getOrCreate(activity!!).requestKeyValue(KeyValueKey.LAST_TIME_EMERGENCY_FOR_EARTHQUAKE)
}

/**
 * ルーターを取得できた場合に [saveEarthquakeEmergencyTime] を呼び出す。
 */
fun bMainActivity.saveEarthquakeEmergencyTimeFromMain(param: Map<String, Any>?, tag: String) {
    // A null router from registerPushReceiver stops the flow before any request is made.
    val router = registerPushReceiver(PreferenceKey.FIND_LAST_TIME_EMERGENCY_FOR_EARTHQUAKE.id, param, tag)
        ?: return
    router.saveEarthquakeEmergencyTime(param)
}

/**
 * 受信したKeyValueから地震緊急速報時刻を格納し、コールバックを呼び出す。
 * 値がない場合は0を格納する。
 */
fun NativeMessageRouter.sendEarthquakeEmergencyTime(type: ActionType, jsonData: MutableMap<String, Any>) {
    if (!isReady) return
    // If the data field is missing or is not a String, the method returns without storing a value
    // or firing the callback.
    val preferData = jsonData[DataKey.DATA.value] as? String ?: return
    val prefer = JsonParser.instance.parseAs(preferData, KeyValue::class.java)

    val value = prefer?.value?.toLong() ?: 0L
    // The key string here has to stay identical to the one requestEarthquakeEmergencyTime reads
    // from its param.
    handlers["FIND_LAST_TIME_EMERGENCY_FOR_EARTHQUAKE"] = value
    // This throws if callback, callbackId or callbackTag has not been set before the response
    // arrives.
    callback!!(type, callbackId!!, callbackTag!!)
}

/**
 * エラー情報があればそれを、なければ地震緊急速報時刻を返却する。
 */
fun bMainActivity.requestEarthquakeEmergencyTime(param: Map<String, Any>?, tag: String) {
    if (param == null) return
    val errors = extractErrorInfo(param)
    if (errors.isNotEmpty()) {
        cb2To(PreferenceKey.FIND_LAST_TIME_EMERGENCY_FOR_EARTHQUAKE.id, tag, null, errors)
        return
    }
    // A missing or non-Long entry is passed on as null data rather than ending the call.
    val value = param["FIND_LAST_TIME_EMERGENCY_FOR_EARTHQUAKE"] as? Long
    cb2To(PreferenceKey.FIND_LAST_TIME_EMERGENCY_FOR_EARTHQUAKE.id, tag, data = value)
}
