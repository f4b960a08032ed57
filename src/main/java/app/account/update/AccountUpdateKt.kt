/*
 * Sends an email and new password as an account update and reports the outcome. startUpdateAccount
 * registers a receiver under PUT_ACCOUNT. If one comes back, sendUpdateAccount sends a CREATE
 * action carrying both values. onUpdateAccountResponse forwards the response type to the callback,
 * and updateAccount dispatches error info or success under PUT_ACCOUNT.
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
fun NativeMessageRouter.onUpdateAccountResponse(type: Keys.ActionType, jsonData: MutableMap<String, Any>) {
    if (!isReady) return
    // The callback fires only when both the callback and the tag are set; requestId is then
    // assumed non-null and the !! throws if it is not.
    if (responseCallback != null && requestTag != null) {
        responseCallback!!(type, requestId!!, requestTag!!)
    }
}

fun bMainActivity.updateAccount(param: Map<String, Any>?, tag: String) {
    if (param == null) return
    val errorInfo = extractErrorInfo(param)
    if (errorInfo.isNotEmpty()) {
        dispatchResult(AccountApiRequest.PUT_ACCOUNT.id, tag, null, errorInfo)
        return
    }
    dispatchResult(AccountApiRequest.PUT_ACCOUNT.id, tag, null)
}

// リクエスト
fun NativeMessageRouter.sendUpdateAccount(param: Map<String, Any>?) {
    if (!isReady) return
    if (param == null) return
    // If either value is missing or not a String, the call ends quietly, so no request is sent.
    val email = param[ExtraKey.API_EMAIL.name] as? String ?: return
    val password = param[ExtraKey.API_NEW_PASSWORD.name] as? String ?: return
    val actionParam = android.util.ArrayMap<String, Any>().apply {
        put(AccountKey.EMAIL.value, email)
        put(AccountKey.PASSWORD.value, password)
    }
    ScreenStateManager.getOrCreate(activity!!).sendUserRequest(
        TypedEnumRegistry.CreatedStateAction.CREATE,
        actionParam
    )
}

fun bMainActivity.startUpdateAccount(param: Map<String, Any>?, tag: String) {
    registerPushReceiver(AccountApiRequest.PUT_ACCOUNT.id, param, tag)?.sendUpdateAccount(param)
}
