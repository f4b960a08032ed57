/*
 * Turns an account deletion request into a user action for the screen state manager, then turns
 * its outcome into a result. removeAccount registers a receiver under the DELETE id. If a router
 * comes back, sendRemoveAccount builds the action payload. onRemoveAccountResponse passes the
 * response type to the stored callback with the request id and tag. removeAccountResult then
 * dispatches either the extracted error info or a plain success under the same DELETE id and tag.
 */
package app.account.update

import app.data.AccountKey
import app.data.Keys
import app.data.TypedEnumRegistry
import app.data.ValueType
import app.event3.AccountApiRequest
import app.event3.ExtraKey
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

/**
 * アカウント削除リクエスト
 */
fun bMainActivity.removeAccount(param: Map<String, Any>?, tag: String) {
    // When registerPushReceiver returns null, the safe call skips the send and no request goes
    // out.
    registerPushReceiver(AccountApiRequest.DELETE.id, param, tag)?.sendRemoveAccount(param)
}

fun NativeMessageRouter.sendRemoveAccount(param: Map<String, Any>?) {
    if (!isReady) return
    if (param == null) return

    // A missing or non-list reasons value becomes an empty list, so the payload always holds a
    // reasons entry.
    var reasons = param[ExtraKey.API_LEAVE_REASON_REASONS.name] as? List<*> ?: emptyList<Any>()
    // A missing or non-Boolean flag defaults to true, so removal is forced unless the caller
    // passes false.
    var forceRemove = (param[ExtraKey.API_FORCE_REMOVE.name] as? Boolean) ?: true

    val actionParam = mutableMapOf<String, Any>().apply {
        put(AccountKey.FORCE_REMOVE.value, forceRemove)
        put(ValueType.REASONS.value, reasons)
    }
    // activity must be non-null here, or the !! throws.
    val manager = ScreenStateManager.getOrCreate(activity!!)
    manager.sendUserRequest(
        TypedEnumRegistry.CreatedStateAction.REMOVE,
        actionParam
    )
}

// 処理結果をコールバックへ返す
fun NativeMessageRouter.onRemoveAccountResponse(type: Keys.ActionType, jsonData: MutableMap<String, Any>) {
    if (!isReady) return
    if (responseCallback != null && requestTag != null) {
        responseCallback!!(type, requestId!!, requestTag!!)
    }
}

fun bMainActivity.removeAccountResult(param: Map<String, Any>?, tag: String) {
    if (param == null) {
        return
    }
    val errorInfo = extractErrorInfo(param)
    if (errorInfo.isNotEmpty()) {
        dispatchResult(AccountApiRequest.DELETE.id, tag, null, errorInfo)
        return
    }

    dispatchResult(AccountApiRequest.DELETE.id, tag, null)
}
