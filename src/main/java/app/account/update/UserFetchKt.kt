/*
 * Fetches the current user. getUser registers a GET receiver, and sendGetUser sends a
 * FullSyncTarget.USER request. onGetUserResponse puts the current user under FIND_ME and calls the
 * callback. getUserResult stores that user on dialogController and dispatches it as the result
 * payload.
 */
package app.account.update

import app.data.Keys
import app.data.TypedEnumRegistry
import app.event3.AccountApiRequest
import app.model.User2
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

fun bMainActivity.getUser(param: Map<String, Any>?, tag: String) {
    registerPushReceiver(AccountApiRequest.GET.id, param, tag)?.sendGetUser(param)
}

// リクエスト
fun NativeMessageRouter.sendGetUser(param: Map<String, Any>?) {
    if (!isReady) return
    // param is not used; the request is the same for any input.
    ScreenStateManager.getOrCreate(activity!!).sendUserRequest(TypedEnumRegistry.FullSyncTarget.USER)
}

// 取得したユーザーを結果に載せてコールバックへ返す
fun NativeMessageRouter.onGetUserResponse(type: Keys.ActionType, jsonData: MutableMap<String, Any>) {
    if (!isReady) return
    if (responseCallback != null && requestTag != null) {
        // With no current user, this returns before the callback, so this request gets no result.
        val user = ScreenStateManager.getOrCreate(activity!!).getCurrentUser() ?: return
        extras["FIND_ME"] = user
        responseCallback!!(type, requestId!!, requestTag!!)
    }
}

// リクエストResultUpdate
fun bMainActivity.getUserResult(param: Map<String, Any>?, tag: String) {
    if (param == null) return
    val errorInfo = extractErrorInfo(param)
    if (errorInfo.isNotEmpty()) {
        dispatchResult(AccountApiRequest.GET.id, tag, null, errorInfo)
        return
    }
    // If FIND_ME is missing or not a User2, the function returns without dispatching any result.
    val findMe = param["FIND_ME"] as? User2 ?: return
    dialogController!!.currentUser = findMe
    dispatchResult(AccountApiRequest.GET.id, tag, dialogController!!.currentUser)
}
