/*
 * Moves a last-time value for IGNORE_BATTERY_OPTIMIZE both ways.
 * dispatchUpdateLastTimeIgnoreBattery registers a receiver that sends a time string to
 * ScreenStateManager under LAST_TIME_IGNORE_BATTERY_OPTIMIZE. storeUpdateLastTimeIgnoreBattery
 * only invokes the callback. restoreUpdateLastTimeIgnoreBattery dispatches a JSON string, or an
 * error map.
 */
package app.screen.sync

import app.event3.ExtraKey
import app.event3.PreferenceKey
import jp.pririvel.consumer.android.screen.base.activity.BaseMainActivity
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.data.ScreenStateManager
import app.data.Keys.ActionType
import app.model.KeyValue

fun BaseMainActivity.restoreUpdateLastTimeIgnoreBattery(param: Map<String, Any>?, tag: String) {
    param?.let {
        val errorMap = extractErrorInfo(it)
        if (errorMap.isNotEmpty()) {
            dispatchResult(PreferenceKey.UPDATE_LAST_TIME_IGNORE_BATTERY_OPTIMIZE.id, tag, null, errorMap)
            return
        }

        // Read under this exact key; a missing or non-String entry dispatches nothing.
        val json = it["UPDATE_LAST_TIME_IGNORE_BATERY_OPTIMIZE"] as? String ?: return
        dispatchResult(PreferenceKey.UPDATE_LAST_TIME_IGNORE_BATTERY_OPTIMIZE.id, tag, json)
    }
}

/**
 * jsonData is ignored and nothing is written to resultMap, so the callback fires with whatever
 * resultMap already holds.
 */
@Suppress("UNUSED_PARAMETER")
fun NativeMessageRouter.storeUpdateLastTimeIgnoreBattery(type: ActionType, jsonData: MutableMap<String, Any>) {
    if (!isReady()) return
    if (callback == null || callbackTag == null) return

    callback!!.invoke(type, callbackId!!, callbackTag!!)
}

// ===== UPDATE_LAST_TIME_IGNORE_BATTERY_OPTIMIZE =====

fun BaseMainActivity.dispatchUpdateLastTimeIgnoreBattery(param: Map<String, Any>?, tag: String) {
    val p = registerPushReceiver(PreferenceKey.UPDATE_LAST_TIME_IGNORE_BATTERY_OPTIMIZE.id, param, tag)
    p?.saveLastTimeIgnoreBattery(param)
}

fun NativeMessageRouter.saveLastTimeIgnoreBattery(param: Map<String, Any>?) {
    if (!isReady()) return

    param?.let {
        // The time is looked up by the ExtraKey's enum name; a missing or non-String entry sends
        // nothing.
        val timeJson = it[ExtraKey.IGNORE_BATTERY_OPTIMIZE_LAST_TIME.name] as? String ?: return
        ScreenStateManager.getInstance(activity!!)
            .sendKeyValueWithData(KeyValue.KeyValueKey.LAST_TIME_IGNORE_BATTERY_OPTIMIZE, timeJson)
    }
}
