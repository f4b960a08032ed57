/*
 * Follows the same two paths as the ignore-battery file, for the location-permission last time.
 * dispatchUpdateLastTimeLocation registers a receiver that forwards a time string to
 * ScreenStateManager under LAST_TIME_LOCATION_PERMISSION. storeUpdateLastTimeLocation invokes the
 * callback without touching resultMap. restoreUpdateLastTimeLocation dispatches the string under
 * UPDATE_LAST_TIME_LOCATION_PERMISSION, or an error map.
 */
package app.screen.sync

import app.event3.ExtraKey
import app.event3.PreferenceKey
import jp.pririvel.consumer.android.screen.base.activity.BaseMainActivity
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.data.ScreenStateManager
import app.data.Keys.ActionType
import app.model.KeyValue

fun BaseMainActivity.restoreUpdateLastTimeLocation(param: Map<String, Any>?, tag: String) {
    param?.let {
        val errorMap = extractErrorInfo(it)
        // Errors take priority: a non-empty error map is dispatched with a null value, and the
        // stored string is not read.
        if (errorMap.isNotEmpty()) {
            dispatchResult(PreferenceKey.UPDATE_LAST_TIME_LOCATION_PERMISSION.id, tag, null, errorMap)
            return
        }

        val json = it["UPDATE_LAST_TIME_LOCATION_PERMISSION"] as? String ?: return
        dispatchResult(PreferenceKey.UPDATE_LAST_TIME_LOCATION_PERMISSION.id, tag, json)
    }
}

@Suppress("UNUSED_PARAMETER")
fun NativeMessageRouter.storeUpdateLastTimeLocation(type: ActionType, jsonData: MutableMap<String, Any>) {
    if (!isReady()) return
    // Both must be present before the call; callbackId is still asserted non-null by !!.
    if (callback == null || callbackTag == null) return
    callback!!.invoke(type, callbackId!!, callbackTag!!)
}

// ===== UPDATE_LAST_TIME_LOCATION_PERMISSION =====

fun BaseMainActivity.dispatchUpdateLastTimeLocation(param: Map<String, Any>?, tag: String) {
    // registerPushReceiver may return null, in which case nothing is sent.
    val p = registerPushReceiver(PreferenceKey.UPDATE_LAST_TIME_LOCATION_PERMISSION.id, param, tag)
    p?.saveLocationPermissionLastTime(param)
}

fun NativeMessageRouter.saveLocationPermissionLastTime(param: Map<String, Any>?) {
    if (!isReady()) return

    param?.let {
        val timeJson = it[ExtraKey.LOCATION_PERMISSION_LAST_TIME.name] as? String ?: return
        ScreenStateManager.getInstance(activity!!)
            .sendKeyValueWithData(KeyValue.KeyValueKey.LAST_TIME_LOCATION_PERMISSION, timeJson)
    }
}
