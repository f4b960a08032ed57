/*
 * Fetches joined-disaster summaries, answering from dialogController's list when it is non-empty.
 * Otherwise openJoinedDisaster registers a push receiver and refreshJoinedDisaster requests the
 * JOINED_DISASTER target with defaults. supplyJoinedDisaster puts ScreenStateManager's alerts
 * under "FIND_JOINED_DISASTER" before firing the callback. restoreJoinedDisaster caches the
 * returned list as DisasterSummary items and dispatches it.
 */
package app.screen.find

import app.data.Keys.ActionType
import app.data.TypedEnumRegistry
import app.event3.ApiRequestType
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

/**
 * Joined Disaster bridge methods
 */

fun NativeMessageRouter.refreshJoinedDisaster(param: Map<String, Any>?) {
    if (!isReady()) return
    ScreenStateManager.getOrCreate(activity!!).requestWithDefaults(TypedEnumRegistry.FetchTarget.JOINED_DISASTER)
}

fun bMainActivity.openJoinedDisaster(param: Map<String, Any>?, tag: String) {
    if (dialogController!!.disasterSummaries.isNotEmpty()) {
        dispatchData(ApiRequestType.FIND_JOINED_DISASTER.id, tag, dialogController!!.disasterSummaries)
    } else {
        val router = registerPushReceiver(ApiRequestType.FIND_JOINED_DISASTER.id, param, tag) ?: return
        router.refreshJoinedDisaster(param)
    }
}

fun NativeMessageRouter.supplyJoinedDisaster(type: ActionType, jsonData: MutableMap<String, Any>) {
    if (!isReady()) return
    if (callback == null || callbackTag == null) return

    FIND_JOINED_DISASTER@do {
        // The entry is put before the callback fires, so it is already in resultMap when the
        // callback runs.
        resultMap.put("FIND_JOINED_DISASTER", ScreenStateManager.getOrCreate(activity!!).alerts)
        callback!!(type, callbackId!!, callbackTag!!)
    } while (false)
}

fun bMainActivity.restoreJoinedDisaster(param: Map<String, Any>?, tag: String) {
    if (param == null) return
    val errorParam = extractErrorInfo(param)
    if (errorParam.isNotEmpty()) {
        dispatchResult(ApiRequestType.FIND_JOINED_DISASTER.id, tag, null, errorParam)
        return
    }

    val finds = param["FIND_JOINED_DISASTER"] as? List<Any> ?: return
    dialogController!!.disasterSummaries = (finds) as List<app.model.DisasterSummary>
    // finds is the same list just stored on dialogController, so this dispatches the cached data.
    dispatchData(ApiRequestType.FIND_JOINED_DISASTER.id, tag, finds)
}
