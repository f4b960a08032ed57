/*
 * Runs the UPDATE_ALL round trip. openUpdateAll registers a receiver, and sendUpdateAll passes
 * param with the UPDATE_ALL action to ScreenStateManager. handleUpdateAllResult stores the reply's
 * DATA string in resultMap under UPDATE_ALL_APP_SETTING. updateAllOrOpen reads that key back and
 * sends it as the result, or dispatches error info with a null payload.
 */
package app.screen.dispatch

import app.data.Keys
import app.data.TypedEnumRegistry
import app.event3.DataOperation
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

internal fun NativeMessageRouter.handleUpdateAllResult(type: Keys.ActionType, jsonData: Map<String, Any>) {
    if (!isReady) return

    callback?.let { cb -> callbackTag?.let { tag ->
        val raws = jsonData[Keys.DataKey.DATA.value] as? String ?: return
        
        // 格納してネイティブに返す
        resultMap["UPDATE_ALL_APP_SETTING"] = raws
        cb(type, callbackId!!, tag)
    } }
}

internal fun bMainActivity.updateAllOrOpen(param: Map<String, Any?>?, tag: String) {
    param ?: return

    val errorPairs = param.extractErrorInfo()
    val isError = errorPairs.isNotEmpty()
    if (isError) {
        return this.dispatchResult(DataOperation.UPDATE_ALL.id, tag, null, errorPairs)
    }

    // A missing or non-String entry ends the call with no result sent.
    val data = param["UPDATE_ALL_APP_SETTING"] as? String ?: return

    sendResult(DataOperation.UPDATE_ALL.id, tag, data)
}

internal fun NativeMessageRouter.sendUpdateAll(param: Map<String, Any?>?) {
    if (!isReady) return
    // A null param stops here before any request is made.
    param ?: return

    ScreenStateManager.getOrCreate(activity!!).sendUpdateRequest(
        TypedEnumRegistry.LocalStoreAction.UPDATE_ALL,
        param
    )
}

internal fun bMainActivity.openUpdateAll(param: Map<String, Any?>?, tag: String) {
    // A null receiver means no request is sent.
    val arg = registerPushReceiver(DataOperation.UPDATE_ALL.id, param, tag) ?: return

    arg.sendUpdateAll(param)
}
