/*
 * Runs the FIND round trip for app settings. findOrOpen answers at once from the settings cached
 * on dialogController when they are not empty. Otherwise it registers a receiver, and
 * findInActivity sends a FIND request through ScreenStateManager. When the result arrives,
 * handleFindResult copies the manager's current settings into resultMap under FIND_APP_SETTING and
 * fires the callback. restoreFind reads that same key back, refreshes the cache and sends the
 * result, or dispatches error info with a null payload.
 */
package app.screen.dispatch

import app.data.Keys
import app.data.TypedEnumRegistry
import app.event3.DataOperation
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

internal fun NativeMessageRouter.findInActivity(param: Map<String, Any?>?) {
    // While the router is not ready, the request is dropped and nothing is sent.
    if (!isReady) return

    ScreenStateManager.getOrCreate(activity!!)
        .sendRequest(TypedEnumRegistry.LocalStoreAction.FIND)
}

internal fun bMainActivity.findOrOpen(param: Map<String, Any?>?, tag: String) {
    // 既にリージョン状態を保持している場合は即座に返す
    if (dialogController!!.appSettings.isNotEmpty()) {
        sendResult(DataOperation.FIND.id, tag, dialogController!!.appSettings)
        return
    }
    // A null receiver ends the request without sending any result.
    val arg = registerPushReceiver(DataOperation.FIND.id, param, tag) ?: return

    arg.findInActivity(param)
}

internal fun NativeMessageRouter.handleFindResult(
    type: Keys.ActionType, jsonData: Map<String, Any>
) {
    if (!isReady) return

    // The result is stored and the callback fired only when both callback and callbackTag are set.
    // jsonData is not read; the settings come from ScreenStateManager instead.
    callback?.let { cb -> callbackTag?.let { tag ->
        resultMap["FIND_APP_SETTING"] = ScreenStateManager.getOrCreate(activity!!).getAppSettings()
        cb(type, callbackId!!, tag)
    } }
}

internal fun bMainActivity.restoreFind(param: Map<String, Any?>?, tag: String) {
    param ?: return

    val errorPairs = param.extractErrorInfo()
    val isError = errorPairs.isNotEmpty()
    if (isError) {
        // Any error info is dispatched with a null payload instead of the app settings.
        return this.dispatchResult(DataOperation.FIND.id, tag, null, errorPairs)
    }

    // A missing or non-map FIND_APP_SETTING entry ends the call with no result sent.
    val appSettingMap = param["FIND_APP_SETTING"] as? Map<String, Any?> ?: return

    val appSettings = appSettingMap as Map<String, Any>

    // NativeDialogController の保持データを更新
    dialogController!!.appSettings = (appSettings) as Map<String, app.model.AppSetting>

    // The cache is refreshed first, so a later findOrOpen with non-empty settings returns them
    // without a new request.
    sendResult(DataOperation.FIND.id, tag, appSettings)
}
