/*
 * Extension helpers for get requests from the main activity. One registers a push receiver and
 * sends the parameters as a SEISMIC full-sync user request. Another only dispatches parameter
 * errors or success back through dispatchResult. A third hands an action type to the router's
 * stored callback. Routers that are not ready do nothing.
 */
package app.screen5

import app.data.Keys.ActionType
import app.data.TypedEnumRegistry.FullSyncTarget
import app.event3.PlainGetRequest
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

fun NativeMessageRouter.sendSeismicEvent(param: Map<String, Any?>?) {
    if (!isReady) return

    // Copying into a new map lets a null param send an empty request.
    val userRequest = mutableMapOf<String, Any?>()
    param?.let {
        userRequest.putAll(param)
    }

    // Requires activity to be set whenever the router is ready.
    val sender = ScreenStateManager.getOrCreate(activity!!)
    sender.sendUserRequest(FullSyncTarget.SEISMIC, userRequest)
}

fun bMainActivity.sendGetRequest(param: Map<String, Any?>?, tag: String) {
    // パラメータのチェック
    val router = registerPushReceiver(PlainGetRequest.GET.id, param, tag) ?: return

    // 送信
    router.sendSeismicEvent(param)
}

fun NativeMessageRouter.invokeCallback(type: ActionType, jsonData: MutableMap<String, Any?>) {
    // 準備中なら取得しない
    if (!isReady) return
    // ブリッジに戻す
    if (this.callback != null && this.callbackTag != null) {
        this.callback!!.invoke(type, this.callbackId!!, this.callbackTag!!)
    }
}

fun bMainActivity.sendGetRequestWithParams(param: Map<String, Any?>?, tag: String) {
    // パラメータのチェック
    if (param == null) return

    // パラメーターチェックの結果をブリッジへ戻す
    val map = extractErrorInfo(param)
    if (map.isNotEmpty()) {
        // パラメータエラーがある
        dispatchResult(PlainGetRequest.GET.id, tag, null, map)
        return
    }

    dispatchResult(PlainGetRequest.GET.id, tag, null)
}
