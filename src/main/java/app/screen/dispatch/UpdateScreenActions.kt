/*
 * Runs the single UPDATE round trip. openUpdate registers a receiver, and sendUpdate passes param
 * with the UPDATE action to ScreenStateManager. handleUpdateResult stores the reply's DATA string
 * in resultMap under UPDATE_APP_SETTING and fires the callback. updateOrOpen reads that key back
 * and sends it as the result, or dispatches error info with a null payload.
 */
package app.screen.dispatch

import app.data.Keys
import app.data.TypedEnumRegistry
import app.event3.DataOperation
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

internal fun NativeMessageRouter.handleUpdateResult(
    type: Keys.ActionType, jsonData: Map<String, Any>
) {
    if (!isReady) return

    callback?.let { cb -> callbackTag?.let { tag ->
        val raws = jsonData[Keys.DataKey.DATA.value] as? String ?: return
        
        // 格納してネイティブに返す
        resultMap["UPDATE_APP_SETTING"] = raws
        cb(type, callbackId!!, tag)
    } }
}

internal fun bMainActivity.updateOrOpen(param: Map<String, Any?>?, tag: String) {
    // A null param produces no result, not even an error.
    param ?: return

    val errorPairs = param.extractErrorInfo()
    val isError = errorPairs.isNotEmpty()
    if (isError) {
        return this.dispatchResult(DataOperation.UPDATE.id, tag, null, errorPairs)
    }

    // A missing or non-String entry ends the call with no result sent.
    val data = param["UPDATE_APP_SETTING"] as? String ?: return

    sendResult(DataOperation.UPDATE.id, tag, data)
}

internal fun NativeMessageRouter.sendUpdate(param: Map<String, Any?>?) {
    if (!isReady) return
    // A null param stops here before any request is made.
    param ?: return
    
    ScreenStateManager.getOrCreate(activity!!).sendUpdateRequest(
        TypedEnumRegistry.LocalStoreAction.UPDATE, param
    )
}

internal fun bMainActivity.openUpdate(param: Map<String, Any?>?, tag: String) {
    // A null receiver means no request is sent.
    val arg = registerPushReceiver(DataOperation.UPDATE.id, param, tag) ?: return

    arg.sendUpdate(param)
}
