/*
 * Sets IS_SHOW_IGNORE_BATTERY_OPTIMIZE to Keys.ShowOption.NEVER and reports the outcome under
 * UPDATE_IS_SHOW_IGNORE_BATTERY_OPTIMIZE. applyIgnoreBatteryOptimizeUpdate registers a push
 * receiver, and that receiver's applyIgnoreBatteryOptimizeFlag sends the fixed value to
 * ScreenStateManager. reportIgnoreBatteryOptimizeUpdate fires the stored callback, and
 * pushIgnoreBatteryOptimizeUpdate dispatches a null value or the error.
 */
package app.screen.sync

import app.data.Keys
import app.data.Keys.ActionType
import app.event3.PreferenceKey
import app.model.KeyValue
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.BaseMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

fun NativeMessageRouter.reportIgnoreBatteryOptimizeUpdate(type: ActionType, jsonData: Map<String, Any>) {
    if (!isReady()) return
    if (callback == null || callbackTag == null) return
    callback!!.invoke(type, callbackId!!, callbackTag!!)
}

fun BaseMainActivity.pushIgnoreBatteryOptimizeUpdate(param: Map<String, Any?>?, tag: String) {
    // A null param returns before any dispatch, so neither result nor error reaches the tag.
    if (param == null) return

    val error = extractErrorInfo(param)
    if (error.isNotEmpty()) {
        dispatchResult(PreferenceKey.UPDATE_IS_SHOW_IGNORE_BATTERY_OPTIMIZE.id, tag, null, error)
        return
    }

    dispatchResult(PreferenceKey.UPDATE_IS_SHOW_IGNORE_BATTERY_OPTIMIZE.id, tag, null)
}

fun NativeMessageRouter.applyIgnoreBatteryOptimizeFlag(param: Map<String, Any?>?) {
    // param is never read, so every call sends NEVER whatever the caller passes.
    if (!isReady()) return

    ScreenStateManager.getOrCreate(activity!!).sendKeyValueWithData(
        KeyValue.KeyValueKey.IS_SHOW_IGNORE_BATTERY_OPTIMIZE,
        Keys.ShowOption.NEVER.value
    )
}

fun BaseMainActivity.applyIgnoreBatteryOptimizeUpdate(param: Map<String, Any?>?, tag: String) {
    val pushReceiver = registerPushReceiver(
        PreferenceKey.UPDATE_IS_SHOW_IGNORE_BATTERY_OPTIMIZE.id,
        param,
        tag
    ) ?: return

    pushReceiver.applyIgnoreBatteryOptimizeFlag(param)
}
