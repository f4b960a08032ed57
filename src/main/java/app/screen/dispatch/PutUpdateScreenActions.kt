/*
 * Runs the PUT_UPDATE round trip. openPutUpdate registers a receiver, and notifyPutUpdate sends a
 * PUT_UPDATE user request through ScreenStateManager. invokePutUpdateCallback fires the stored
 * callback when the reply comes. putUpdateOrOpen turns any error info into a dispatchResult and
 * otherwise sends a result with a null payload.
 */
package app.screen.dispatch

import app.data.Keys
import app.data.TypedEnumRegistry
import app.event3.DataOperation
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

internal fun bMainActivity.putUpdateOrOpen(param: Map<String, Any?>?, tag: String) {
    // A null param produces no result at all, not even an error.
    param ?: return

    val errorPairs = param.extractErrorInfo()
    val isError = errorPairs.isNotEmpty()
    if (isError) {
        return this.dispatchResult(DataOperation.PUT_UPDATE.id, tag, null, errorPairs)
    }

    sendResult(DataOperation.PUT_UPDATE.id, tag, null)
}

internal fun NativeMessageRouter.invokePutUpdateCallback(
    type: Keys.ActionType, jsonData: Map<String, Any>
) {
    if (!isReady) return

    // Unlike the other operations, nothing is written to resultMap, so a success carries no data.
    callback?.let { cb -> callbackTag?.let { tag -> cb(type, callbackId!!, tag) } }
}

internal fun NativeMessageRouter.notifyPutUpdate(param: Map<String, Any?>?) {
    if (!isReady) return

    // param is not forwarded; the request carries only the action.
    ScreenStateManager.getOrCreate(activity!!).sendUserRequest(
        TypedEnumRegistry.LocalStoreAction.PUT_UPDATE
    )
}

internal fun bMainActivity.openPutUpdate(param: Map<String, Any?>?, tag: String) {
    // A null receiver means no request is sent.
    val arg = registerPushReceiver(DataOperation.PUT_UPDATE.id, param, tag) ?: return

    arg.notifyPutUpdate(param)
}
