/*
 * Fetches heavy rain records for the caller, answering from the cache on dialogController when it
 * holds any. On an empty cache, openHeavyRain registers a push receiver and refreshHeavyRain asks
 * ScreenStateManager for the HEAVY_RAIN target with default settings. supplyHeavyRain then puts
 * ScreenStateManager's records under "FIND_HEAVY_RAIN" and fires the callback. restoreHeavyRain
 * reads that key, refills the cache and dispatches it.
 */
package app.screen.find

import app.data.Keys.ActionType
import app.data.TypedEnumRegistry
import app.event3.ApiRequestType
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

/**
 * Heavy Rain bridge methods
 */

fun NativeMessageRouter.refreshHeavyRain(param: Map<String, Any>?) {
    if (!isReady()) return
    ScreenStateManager.getOrCreate(activity!!).requestWithDefaults(TypedEnumRegistry.FetchTarget.HEAVY_RAIN)
}

fun bMainActivity.openHeavyRain(param: Map<String, Any>?, tag: String) {
    // An empty list counts as not loaded, so a reply with no records leads to a fresh request on
    // every open.
    if (dialogController!!.heavyRainRecords.isNotEmpty())
        dispatchData(ApiRequestType.FIND_HEAVY_RAIN.id, tag, dialogController!!.heavyRainRecords)
    else {
        val router = registerPushReceiver(ApiRequestType.FIND_HEAVY_RAIN.id, param, tag) ?: return
        router.refreshHeavyRain(param)
    }
}

fun NativeMessageRouter.supplyHeavyRain(type: ActionType, jsonData: MutableMap<String, Any>) {
    if (!isReady()) return
    if (callback == null || callbackTag == null) return

    // The labelled do-while(false) runs its body exactly once.
    FIND_HEAVY_RAIN@do {
        resultMap.put("FIND_HEAVY_RAIN", ScreenStateManager.getOrCreate(activity!!).heavyRainRecords)
        callback!!(type, callbackId!!, callbackTag!!)
    } while (false)

}

fun bMainActivity.restoreHeavyRain(param: Map<String, Any>?, tag: String) {
    if (param == null) return
    val errorParam = extractErrorInfo(param)
    // An error reply skips the cache update, so the old heavy rain records stay in place.
    if (errorParam.isNotEmpty()) {
        dispatchResult(ApiRequestType.FIND_HEAVY_RAIN.id, tag, null, errorParam)
        return
    }

    val finds = param["FIND_HEAVY_RAIN"] as? List<Any> ?: return
    dialogController!!.heavyRainRecords = (finds) as List<app.model.HeavyRainRecord>
    dispatchData(ApiRequestType.FIND_HEAVY_RAIN.id, tag, dialogController!!.heavyRainRecords)
}
