/*
 * Fetches the location history list, reusing dialogController's copy when it is non-empty. On an
 * empty cache, openLocationHistory registers a push receiver and refreshLocationHistory sends the
 * LOCATION_HISTORY request through sendUserRequestWithDefaults, where the heavy rain, joined
 * disaster and ME bridges use requestWithDefaults. supplyLocationHistory puts ScreenStateManager's
 * list under "FIND_LOCATION_HISTORY" and fires the callback. restoreLocationHistory caches the
 * reply and dispatches it.
 */
package app.screen.find

import app.data.Keys.ActionType
import app.data.TypedEnumRegistry
import app.event3.ApiRequestType
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

/**
 * Location History bridge methods
 * 位置履歴
 */

fun NativeMessageRouter.refreshLocationHistory(param: Map<String, Any>?) {
    if (!isReady()) return
    ScreenStateManager.getOrCreate(activity!!).sendUserRequestWithDefaults(TypedEnumRegistry.FetchTarget.LOCATION_HISTORY)
}

fun bMainActivity.openLocationHistory(param: Map<String, Any>?, tag: String) {
    if (dialogController!!.locationHistories.isNotEmpty()) {
        dispatchData(ApiRequestType.FIND_LOCATION_HISTORY.id, tag, dialogController!!.locationHistories)
    } else {
        // A null router ends the call without sending any request.
        val router = registerPushReceiver(ApiRequestType.FIND_LOCATION_HISTORY.id, param, tag) ?: return
        router.refreshLocationHistory(param)
    }
}

fun NativeMessageRouter.supplyLocationHistory(type: ActionType, jsonData: MutableMap<String, Any>) {
    if (!isReady()) return
    if (callback == null || callbackTag == null) return

    FIND_LOCATION_HISTORY@do {
        resultMap.put("FIND_LOCATION_HISTORY", ScreenStateManager.getOrCreate(activity!!).locationHistories)
        callback!!(type, callbackId!!, callbackTag!!)
    } while (false)
}

fun bMainActivity.restoreLocationHistory(param: Map<String, Any>?, tag: String) {
    if (param == null) return
    val errorParam = extractErrorInfo(param)
    // On an error the cached list is left unchanged, and dispatchResult gets null data along with
    // the error info.
    if (errorParam.isNotEmpty()) {
        dispatchResult(ApiRequestType.FIND_LOCATION_HISTORY.id, tag, null, errorParam)
        return
    }

    val finds = param["FIND_LOCATION_HISTORY"] as? List<Any> ?: return
    dialogController!!.locationHistories = (finds) as List<app.model.LocationHistory>
    dispatchData(ApiRequestType.FIND_LOCATION_HISTORY.id, tag, finds)
}
