package app.screen.find

import app.data.Keys.ActionType
import app.data.TypedEnumRegistry.FetchTarget
import app.event3.ApiRequestType
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

/**
 * Does nothing until the router reports ready. It only requests REGION_STATE; the result is
 * returned by deliverRegionState.
 */
fun NativeMessageRouter.openRegionStateScreen(param: Map<String, Any>?) {
    if (!isReady) return
    ScreenStateManager.getInstance(activity!!).requestWithDefaults(FetchTarget.REGION_STATE)
}

/**
 * Serves the cached regionStateList when it is non-empty. An empty cache is treated as not loaded yet and
 * triggers a fresh fetch.
 */
fun bMainActivity.requestRegionState(param: Map<String, Any>?, tag: String) {
    if (dialogController!!.regionStateList.isNotEmpty()) {
        dispatchResult(ApiRequestType.FIND_REGION_STATE.id, tag, dialogController!!.regionStateList)
        return
    }
    // A null router stops here, so no fetch is started and nothing is dispatched.
    val router = registerPushReceiver(ApiRequestType.FIND_REGION_STATE.id, param, tag) ?: return
    router.openRegionStateScreen(param)
}

/**
 * regionStateList is stored under "FIND_REGION_STATE", which must match the key read in restoreRegionState.
 * Delivery needs both the callback and its tag.
 */
fun NativeMessageRouter.deliverRegionState(type: ActionType, jsonData: MutableMap<String, Any>) {
    if (!isReady) return
    val cb = callback
    val tag = callbackTag
    if (cb != null && tag != null) {
        resultMap["FIND_REGION_STATE"] = ScreenStateManager.getInstance(activity!!).regionStateList
        cb(type, callbackId!!, tag)
    }
}

/**
 * Errors are dispatched with no data. A missing or non-list "FIND_REGION_STATE" entry ends the
 * call silently.
 */
fun bMainActivity.restoreRegionState(param: Map<String, Any>?, tag: String) {
    if (param == null) return
    val errorInfo = extractErrorInfo(param)
    if (errorInfo.isNotEmpty()) {
        dispatchResult(ApiRequestType.FIND_REGION_STATE.id, tag, null, errorInfo)
        return
    }
    val data = param["FIND_REGION_STATE"] as? List<*> ?: return
    @Suppress("UNCHECKED_CAST")
    val dataList = data as List<Any>
    // Cached so that requestRegionState can skip the fetch next time.
    dialogController!!.regionStateList = (dataList) as List<app.model.RegionState>
    dispatchResult(ApiRequestType.FIND_REGION_STATE.id, tag, dialogController!!.regionStateList)
}
