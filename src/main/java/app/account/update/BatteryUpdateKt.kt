/*
 * Runs a battery update request. startUpdateBattery registers a receiver under PUT_BATTERY and
 * sends an UPDATE_BATTERY user action. It then unregisters that receiver for the same id and tag.
 * updateBattery dispatches error info or success under PUT_BATTERY.
 */
package app.account.update

import app.data.Keys
import app.data.TypedEnumRegistry
import app.event3.AccountApiRequest
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

// 処理結果をコールバックへ返す
fun NativeMessageRouter.onUpdateBatteryResponse(type: Keys.ActionType, jsonData: MutableMap<String, Any>) {
    if (!isReady) return
    if (responseCallback != null && requestTag != null) {
        responseCallback!!(type, requestId!!, requestTag!!)
    }
}

fun bMainActivity.updateBattery(param: Map<String, Any>?, tag: String) {
    if (param == null) return
    val errorInfo = extractErrorInfo(param)
    if (errorInfo.isNotEmpty()) {
        dispatchResult(AccountApiRequest.PUT_BATTERY.id, tag, null, errorInfo)
        return
    }
    dispatchResult(AccountApiRequest.PUT_BATTERY.id, tag, null)
}

// リクエスト
fun NativeMessageRouter.sendUpdateBattery(param: Map<String, Any>?) {
    if (!isReady) return
    // param is never read; the action always carries an empty map.
    ScreenStateManager.getOrCreate(activity!!).sendUserRequest(
        TypedEnumRegistry.UserAction.UPDATE_BATTERY,
        LinkedHashMap<String, Any>()
    )
}

fun bMainActivity.startUpdateBattery(param: Map<String, Any>?, tag: String) {
    val request = AccountApiRequest.PUT_BATTERY
    val router = registerPushReceiver(request.id, param, tag) ?: return
    router.sendUpdateBattery(param)
    // This runs as soon as the send call returns, not after a response arrives; it is skipped only
    // when registration returned null.
    unregisterReceiver(request.id, tag)
}
