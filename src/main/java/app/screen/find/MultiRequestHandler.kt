/*
 * Forwards a parameter map from the script side to the MULTI fetch target and relays the result to
 * the pending callback. The slow variant also adds a callback-type entry to the map. Both senders
 * stop while the router is inactive and get the ScreenStateManager from the router's activity, so
 * activity must be non-null at that point. The result handler ignores the response map and only
 * fires the callback.
 */
package app.screen.find

import app.data.DataOrCallbackType
import app.data.Keys
import app.data.Keys.ActionType
import app.data.TypedEnumRegistry.FetchTarget
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

/**
 * MultiRequestHandler - マルチリクエストハンドラ
 *
 * feature: find（見つける）- 複合データリクエスト用
 * - JSから受け取ったパラメータをそのままMULTIで要求する
 */
object MultiRequestHandler {

    /**
     * 複合リクエストの返答
     */
    fun NativeMessageRouter.onMultiRequestResult(
        type: ActionType,
        jsonData: MutableMap<String, Any?>
    ) {
        if (!isActive) return
        // The callback fires only when both callback and callbackKey are set, and callbackName
        // must then be non-null or the !! throws.
        if (callback != null && callbackKey != null) {
            // コールバックする
            val value = callback
            val name = callbackName
            value!!(
                type,
                name!!,
                callbackKey!!
            )
        }
    }

    /**
     * NATIVE複合リクエスト
     * 受け取ったパラメータをMULTIに渡す
     */
    @Suppress("UNUSED")
    fun NativeMessageRouter.showMultiRequest(param: Map<String, Any?>) {
        if (!isActive) return
        ScreenStateManager.getInstance(activity!!).sendRequest(
            FetchTarget.MULTI,
            param
        )
    }

    /**
     * NATIVE複合リクエスト（遅いデータ）
     * 受け取ったパラメータをcallback_type "slowly"付きでMULTIに渡す（結果はMULTI_SLOWLYで返る）
     */
    fun NativeMessageRouter.showMultiSlowly(param: Map<String, Any?>) {
        if (!isActive) return
        ScreenStateManager.getInstance(activity!!).sendRequest(
            FetchTarget.MULTI,
            param + (DataOrCallbackType.CALLBACK_TYPE.value to Keys.ValueProvider.SLOWLY.value)
        )
    }
}
