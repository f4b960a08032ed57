/*
 * Fetches the stored time for ignoring battery optimization and passes it back through the
 * router's callback. saveBatteryOptimizeTimeFromMain registers a push receiver and, when it gets a
 * router, asks ScreenStateManager for the KeyValue. sendBatteryOptimizeTime handles the response:
 * it turns the parsed value into a Long, keeps it in the router's handlers and fires the callback.
 * requestBatteryOptimizeTime answers through cb2To with either the extracted errors or that Long.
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
// バッテリー最適化時刻 (FIND_LAST_TIME_IGNORE_BATTERY_OPTIMIZE)
// ============================================================

/**
 * バッテリー最適化無視時刻のKeyValue取得を要求する。
 */
fun NativeMessageRouter.saveBatteryOptimizeTime(param: Map<String, Any>?) {
    if (!isReady) return
    // This only starts the request, and the value arrives later in sendBatteryOptimizeTime. The
    // activity must be non-null whenever isReady holds, or the !! throws.
    ScreenStateManager.getOrCreate(activity!!).requestKeyValue(KeyValueKey.LAST_TIME_IGNORE_BATTERY_OPTIMIZE)
}

/**
 * ルーターを取得できた場合に [saveBatteryOptimizeTime] を呼び出す。
 */
fun bMainActivity.saveBatteryOptimizeTimeFromMain(param: Map<String, Any>?, tag: String) {
    // When no router is returned, nothing is requested and no callback follows.
    val router = registerPushReceiver(PreferenceKey.FIND_LAST_TIME_IGNORE_BATTERY_OPTIMIZE.id, param, tag)
        ?: return
    router.saveBatteryOptimizeTime(param)
}

/**
 * 受信したKeyValueからバッテリー最適化無視時刻を格納し、コールバックを呼び出す。
 * 値がない場合は0を格納する。
 */
fun NativeMessageRouter.sendBatteryOptimizeTime(type: ActionType, jsonData: MutableMap<String, Any>) {
    if (!isReady) return
    // If the data is missing or is not a String, the call ends here without storing anything or
    // invoking the callback.
    val preferData = jsonData[DataKey.DATA.value] as? String ?: return
    val prefer = JsonParser.instance.parseAs(preferData, KeyValue::class.java)

    val value = prefer?.value?.toLong() ?: 0L
    // This literal key must match the one requestBatteryOptimizeTime reads, because the two sides
    // are linked only by this string.
    handlers["FIND_LAST_TIME_IGNORE_BATERY_OPTIMIZE"] = value
    // callback, callbackId and callbackTag must all be set before the response arrives, or the !!
    // throws.
    callback!!(type, callbackId!!, callbackTag!!)
}

/**
 * エラー情報があればそれを、なければバッテリー最適化無視時刻を返却する。
 */
fun bMainActivity.requestBatteryOptimizeTime(param: Map<String, Any>?, tag: String) {
    if (param == null) return
    val errors = extractErrorInfo(param)
    if (errors.isNotEmpty()) {
        cb2To(PreferenceKey.FIND_LAST_TIME_IGNORE_BATTERY_OPTIMIZE.id, tag, null, errors)
        return
    }
    // A missing or non-Long entry becomes null but is still sent as data. The error path instead
    // passes null data together with the errors.
    val value = param["FIND_LAST_TIME_IGNORE_BATERY_OPTIMIZE"] as? Long
    cb2To(PreferenceKey.FIND_LAST_TIME_IGNORE_BATTERY_OPTIMIZE.id, tag, data = value)
}
