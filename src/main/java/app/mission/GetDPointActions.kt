/*
 * Runs the GET_D_POINT round trip. dispatchGetDPoint gets a router from registerPushReceiver and
 * has it send the request through ScreenStateManager. When a response arrives,
 * applyGetDPointResponse stores the point list in resultMap and fires the router callback.
 * restoreGetDPoint later turns such a map into a dispatched result or error. Both router steps do
 * nothing until isReady is true.
 */
package app.mission

import app.data.Keys.ActionType
import app.data.TypedEnumRegistry.DPointAction as ScreenEventType
import app.event3.UserPointRequest
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

// --- GET_D_POINT: ポイント一覧取得 ---
fun NativeMessageRouter.applyGetDPointResponse(type: ActionType, jsonData: Map<String, Any?>) {
    if (!isReady) return
    callback?.let { cb ->
        callbackTag?.let { tag ->
            val dPoints = ScreenStateManager.getOrCreate(activity!!).getDPoints()
            // The list comes from ScreenStateManager, not from jsonData, and the key must match
            // the one restoreGetDPoint reads.
            resultMap["GET_GV_D_POINT"] = dPoints
            cb(type, callbackId!!, tag)
        }
    }
}

fun bMainActivity.restoreGetDPoint(param: Map<String, Any?>?, tag: String) {
    if (param == null) return
    val error = extractErrorInfo(param)
    if (error.isNotEmpty()) {
        dispatchResult(UserPointRequest.GET_D_POINT.id, tag, null, error)
        return
    }

    // A missing key or a value that is not a List ends the call without dispatching anything, not
    // even an error.
    val dPointList = param["GET_GV_D_POINT"] as? List<Any?> ?: return
    dialogController!!.dPoints = (dPointList) as List<app.evrabex.EvraBexModel>

    dispatchResult(UserPointRequest.GET_D_POINT.id, tag, dialogController!!.dPoints)
}

// --- リクエスト送信 ---
fun NativeMessageRouter.requestGetDPoint(param: Map<String, Any?>?) {
    if (!isReady) return
    ScreenStateManager.getOrCreate(activity!!).sendUserRequest(
        ScreenEventType.GET_D_POINT
    )
}

fun bMainActivity.dispatchGetDPoint(param: Map<String, Any?>?, tag: String) {
    val router = registerPushReceiver(UserPointRequest.GET_D_POINT.id, param, tag) ?: return
    router.requestGetDPoint(param)
}
