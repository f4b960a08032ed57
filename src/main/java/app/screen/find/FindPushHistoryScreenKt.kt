package app.screen.find

import app.data.Keys.ActionType
import app.data.TypedEnumRegistry.FetchTarget
import app.event3.ApiRequestType
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

/**
 * Does nothing until the router reports ready. It only triggers the PUSH_HISTORY fetch; the result
 * comes back through deliverPushHistory.
 */
fun NativeMessageRouter.openPushHistoryScreen(param: Map<String, Any>?) {
    if (!isReady) return
    ScreenStateManager.getInstance(activity!!).requestWithDefaults(FetchTarget.PUSH_HISTORY)
}

/**
 * A non-empty pushHistories cache is returned straight away. Only an empty cache leads to
 * registering for the push result and fetching.
 */
fun bMainActivity.requestPushHistory(param: Map<String, Any>?, tag: String) {
    if (dialogController!!.pushHistories.isNotEmpty()) {
        dispatchResult(ApiRequestType.FIND_PUSH_HISTORY.id, tag, dialogController!!.pushHistories)
        return
    }
    // A null router means registration failed, so nothing is fetched and the caller gets no result
    // from this call.
    val router = registerPushReceiver(ApiRequestType.FIND_PUSH_HISTORY.id, param, tag) ?: return
    router.openPushHistoryScreen(param)
}

/**
 * Stores pushHistories under "FIND_PUSH_HISTORY", the key restorePushHistory expects. Both the
 * callback and its tag must be set, or nothing is delivered.
 */
fun NativeMessageRouter.deliverPushHistory(type: ActionType, jsonData: MutableMap<String, Any>) {
    if (!isReady) return
    val cb = callback
    val tag = callbackTag
    if (cb != null && tag != null) {
        resultMap["FIND_PUSH_HISTORY"] = ScreenStateManager.getInstance(activity!!).pushHistories
        cb(type, callbackId!!, tag)
    }
}

/**
 * Error info is checked before any data. A missing or non-list "FIND_PUSH_HISTORY" entry returns
 * without dispatching.
 */
fun bMainActivity.restorePushHistory(param: Map<String, Any>?, tag: String) {
    if (param == null) return
    val errorInfo = extractErrorInfo(param)
    if (errorInfo.isNotEmpty()) {
        dispatchResult(ApiRequestType.FIND_PUSH_HISTORY.id, tag, null, errorInfo)
        return
    }
    val data = param["FIND_PUSH_HISTORY"] as? List<*> ?: return
    @Suppress("UNCHECKED_CAST")
    val dataList = data as List<Any>
    // Filling the cache makes the next requestPushHistory answer locally.
    dialogController!!.pushHistories = (dataList) as List<app.model.PushHistory>
    dispatchResult(ApiRequestType.FIND_PUSH_HISTORY.id, tag, dataList)
}
