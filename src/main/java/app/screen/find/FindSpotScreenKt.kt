/*
 * Serves spot lists from dialogController's spots cache when it has entries. Otherwise it
 * registers a push receiver whose router asks ScreenStateManager for the SPOT target. deliverSpots
 * copies the manager's spots into resultMap and fires the callback, and restoreSpots reads them
 * back, refills the cache and dispatches it. Both sides use the key "FIND_SPOTS", which differs
 * from the FIND_SPOT request type, and the two must stay in step.
 */
package app.screen.find

import app.data.Keys.ActionType
import app.data.TypedEnumRegistry.FetchTarget
import app.event3.ApiRequestType
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

fun NativeMessageRouter.openSpotScreen(param: Map<String, Any>?) {
    if (!isReady) return
    ScreenStateManager.getInstance(activity!!).requestWithDefaults(FetchTarget.SPOT)
}

/**
 * A non-empty spots cache is answered directly. An empty cache triggers registration and a
 * fetch.
 */
fun bMainActivity.requestSpots(param: Map<String, Any>?, tag: String) {
    if (dialogController!!.spots.isNotEmpty()) {
        dispatchResult(ApiRequestType.FIND_SPOT.id, tag, dialogController!!.spots)
        return
    }
    val router = registerPushReceiver(ApiRequestType.FIND_SPOT.id, param, tag) ?: return
    router.openSpotScreen(param)
}

fun NativeMessageRouter.deliverSpots(type: ActionType, jsonData: MutableMap<String, Any>) {
    if (!isReady) return
    val cb = callback
    val tag = callbackTag
    if (cb != null && tag != null) {
        // jsonData is not read, and the result is the manager's current spots. callbackId is
        // asserted non-null, so it must be set whenever the callback and tag are.
        resultMap["FIND_SPOTS"] = ScreenStateManager.getInstance(activity!!).spots
        cb(type, callbackId!!, tag)
    }
}

fun bMainActivity.restoreSpots(param: Map<String, Any>?, tag: String) {
    if (param == null) return
    val errorInfo = extractErrorInfo(param)
    if (errorInfo.isNotEmpty()) {
        dispatchResult(ApiRequestType.FIND_SPOT.id, tag, null, errorInfo)
        return
    }
    val data = param["FIND_SPOTS"] as? List<*> ?: return
    @Suppress("UNCHECKED_CAST")
    val dataList = data as List<Any>
    dialogController!!.spots = (dataList) as List<app.model.Spot>
    dispatchResult(ApiRequestType.FIND_SPOT.id, tag, dialogController!!.spots)
}
