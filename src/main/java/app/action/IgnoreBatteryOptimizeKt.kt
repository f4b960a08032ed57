/*
 * Runs the battery-optimization exemption flow and reports its result from the main activity. The
 * show function creates the flow, files it in screenHandlers under "id/tag" and starts it. The
 * other function later dispatches the result with a null payload, and passes the extracted error
 * info only when it is non-empty.
 */
package app.action

import app.event3.AppFeatureAction
import app.ignorebattery.IgnoreBatteryOptimizeFlow
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

fun bMainActivity.ignoreBatteryOptimize(param: Map<String, Any>?, tag: String) {
    param ?: return
    val errorInfo = param.extractErrorInfo()
    if (errorInfo.isEmpty()) {
        dispatchResult(AppFeatureAction.IGNORE_BATTERY_OPTIMIZE.id, tag, null)
    } else {
        dispatchResult(AppFeatureAction.IGNORE_BATTERY_OPTIMIZE.id, tag, null, errorInfo)
    }
}

fun bMainActivity.showIgnoreBatteryOptimize(param: Map<String, Any>?, tag: String) {
    IgnoreBatteryOptimizeFlow.create(
        this,
        this,
        this,
        AppFeatureAction.IGNORE_BATTERY_OPTIMIZE.id,
        tag
    ).also {
        screenHandlers["${AppFeatureAction.IGNORE_BATTERY_OPTIMIZE.id}/$tag"] = it
    }.start()
}
