/*
 * Handles a one-off location reading tied to the START_ONCE command. startLocationWait registers a
 * push receiver for START_ONCE and then stops the service through stopLocationWait. Later,
 * sendLocationResult stores the current user's position in the router's resultMap under
 * RELOAD_LOCATION_RESULT and fires the callback. startOnceWithLocation reads that same key from
 * param and dispatches either the START_ONCE result or an error.
 */
package app.screen.lifecycle

import app.data.Keys
import app.event3.ExtraKey
import app.event3.ServiceCommand
import app.model.UserLocation
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

object LocationWaitActions {
    /**
     * START_ONCEの受信を登録し、位置情報待ちを処理する
     */
    fun startLocationWait(
        main: bMainActivity,
        param: Map<String, Any?>?,
        tag: String
    ) {
        // Defaults to true, so the receiver stays registered unless param holds a Boolean false
        // under LOCATION_WAIT_RESULT. A missing key or a non-Boolean value keeps the default.
        var disableStack = true
        if (param != null) {
            val disableStackRaw = param[ExtraKey.LOCATION_WAIT_RESULT.name]
            if (disableStackRaw is Boolean) disableStack = disableStackRaw
        }
        val id = ServiceCommand.START_ONCE
        // If no router comes back, nothing is stopped or unregistered.
        val router = main.registerPushReceiver(id.id, param, tag) ?: return
        stopLocationWait(router, param)
        // falseの場合は受信登録を解除する
        if (!disableStack) {
            main.unregisterReceiver(id.id, tag)
        }
    }

    /**
     * サービスのデータ取得を停止する
     */
    fun stopLocationWait(
        router: NativeMessageRouter,
        param: Map<String, Any?>?
    ) {
        // Nothing happens until the router reports ready.
        if (!router.isReady) return

        val sm = ScreenStateManager.getOrCreate(router.activity!!)
        sm.stopService()
    }

    /**
     * 位置情報結果を送り返す
     */
    fun sendLocationResult(
        router: NativeMessageRouter,
        type: Keys.ActionType,
        jsonData: Map<String, Any?>
    ) {
        if (!router.isReady) return

        // The callback fires only when callback and tag are set and the current user has a
        // position; a missing user or position returns without calling back.
        if (router.callback != null && router.callbackTag != null) {
            val sm = ScreenStateManager.getOrCreate(router.activity!!)
            val location = sm.getCurrentUser()?.position ?: return
            router.resultMap["RELOAD_LOCATION_RESULT"] = location
            router.callback!!.invoke(type, router.callbackId!!, router.callbackTag!!)
        }
    }

    /**
     * START_ONCEの結果を送信する
     */
    fun startOnceWithLocation(main: bMainActivity, param: Map<String, Any?>?, tag: String) {
        if (param == null) return

        // Error info takes precedence: the error is dispatched with a null result, and the
        // location is never read.
        val error = main.extractErrorInfo(param)
        if (error.isNotEmpty()) {
            main.dispatchResult(ServiceCommand.START_ONCE.id, tag, null, error)
            return
        }

        val raw = param["RELOAD_LOCATION_RESULT"]
        // A missing value, or one that is not a UserLocation, ends here without dispatching
        // anything.
        val location = raw as? UserLocation ?: return
        main.dispatchResult(ServiceCommand.START_ONCE.id, tag, location)
    }
}
