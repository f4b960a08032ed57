/*
 * Fetches the single latest heavy rain entry, reusing dialogController's copy when one is set.
 * Otherwise openHeavyRainLatest registers a push receiver and calls refreshHeavyRainLatest, which
 * requests the HEAVY_RAIN_LATEST target with defaults. supplyHeavyRainLatest puts
 * ScreenStateManager's value under "FIND_HEAVY_RAIN_LATEST" and fires the callback.
 * restoreHeavyRainLatest stores what comes back and dispatches it.
 */
package app.screen.find

import app.data.Keys.ActionType
import app.data.TypedEnumRegistry
import app.event3.ApiRequestType
import app.model.HeavyRainLatest
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

/**
 * Heavy Rain Latest bridge methods
 */

fun NativeMessageRouter.refreshHeavyRainLatest(param: Map<String, Any>?) {
    if (!isReady()) return
    ScreenStateManager.getOrCreate(activity!!).requestWithDefaults(TypedEnumRegistry.FetchTarget.HEAVY_RAIN_LATEST)
}

fun bMainActivity.openHeavyRainLatest(param: Map<String, Any>?, tag: String) {
    // Here null, not an empty list, marks the value as not yet loaded.
    if (dialogController!!.heavyRainLatest != null)
        dispatchData(ApiRequestType.FIND_HEAVY_RAIN_LATEST.id, tag, dialogController!!.heavyRainLatest)
    else {
        val router = registerPushReceiver(ApiRequestType.FIND_HEAVY_RAIN_LATEST.id, param, tag) ?: return
        router.refreshHeavyRainLatest(param)
    }
}

fun NativeMessageRouter.supplyHeavyRainLatest(type: ActionType, jsonData: MutableMap<String, Any>) {
    if (!isReady()) return
    if (callback == null || callbackTag == null) return

    FIND_HEAVY_RAIN_LATEST@do {
        // An empty placeholder is sent when nothing is loaded yet
        resultMap.put("FIND_HEAVY_RAIN_LATEST", ScreenStateManager.getOrCreate(activity!!).heavyRainLatest ?: Any())
        callback!!(type, callbackId!!, callbackTag!!)
    } while (false)
}

fun bMainActivity.restoreHeavyRainLatest(param: Map<String, Any>?, tag: String) {
    if (param == null) return

    val errorParam = extractErrorInfo(param)
    if (errorParam.isNotEmpty()) {
        dispatchResult(ApiRequestType.FIND_HEAVY_RAIN_LATEST.id, tag, null, errorParam)
        return
    }

    // Unlike the list bridges there is no early return here. A missing entry, or one that is not a
    // HeavyRainLatest such as a plain Any(), casts to null, which clears the stored value and
    // dispatches null.
    val finds = param["FIND_HEAVY_RAIN_LATEST"] as? HeavyRainLatest
    dialogController!!.heavyRainLatest = finds
    dispatchData(ApiRequestType.FIND_HEAVY_RAIN_LATEST.id, tag, dialogController!!.heavyRainLatest)
}
