/*
 * Requests a password reset code for an email address. startResetPassword registers a
 * POST_RE_ISSUE receiver and calls sendResetPassword. That function sends
 * REQUEST_RESET_PASSWORD_CODE through sendRequest rather than sendUserRequest.
 * onResetPasswordResponse forwards to the callback, and requestResetPassword dispatches error info
 * or success under POST_RE_ISSUE.
 */
package app.account.update

import app.data.AccountKey
import app.data.Keys
import app.data.TypedEnumRegistry
import app.event3.AccountApiRequest
import app.event3.ExtraKey
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

// 処理結果をコールバックへ返す
fun NativeMessageRouter.onResetPasswordResponse(type: Keys.ActionType, jsonData: MutableMap<String, Any>) {
    if (!isReady) return
    if (responseCallback != null && requestTag != null) {
        responseCallback!!(type, requestId!!, requestTag!!)
    }
}

fun bMainActivity.requestResetPassword(param: Map<String, Any>?, tag: String) {
    if (param == null) return
    val errorInfo = extractErrorInfo(param)
    // A non-empty error map means failure and is passed as the fourth argument; otherwise the
    // three-argument form reports success with a null payload.
    if (errorInfo.isNotEmpty()) {
        dispatchResult(AccountApiRequest.POST_RE_ISSUE.id, tag, null, errorInfo)
        return
    }
    dispatchResult(AccountApiRequest.POST_RE_ISSUE.id, tag, null)
}

// リクエスト
fun NativeMessageRouter.sendResetPassword(param: Map<String, Any>?) {
    if (!isReady) return
    if (param == null) return
    // A missing or non-String email ends the call without sending anything.
    val email = param[ExtraKey.API_EMAIL.name] as? String ?: return
    val actionParam = android.util.ArrayMap<String, Any>().apply {
        put(AccountKey.EMAIL.value, email)
    }
    ScreenStateManager.getOrCreate(activity!!).sendRequest(
        TypedEnumRegistry.UserAction.REQUEST_RESET_PASSWORD_CODE,
        actionParam
    )
}

fun bMainActivity.startResetPassword(param: Map<String, Any>?, tag: String) {
    registerPushReceiver(AccountApiRequest.POST_RE_ISSUE.id, param, tag)?.sendResetPassword(param)
}
