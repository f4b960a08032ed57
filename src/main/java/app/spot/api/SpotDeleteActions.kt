/*
 * Deletes a spot by its id and group id through a DELETE user request. requestDeleteSpot registers
 * a push receiver for DELETE and hands the router to deleteSpot. sendDeleteResult fires the
 * router's callback with nothing put in resultMap. startDeleteSpot dispatches either the extracted
 * error or an empty DELETE result.
 */
package app.spot.api

import app.data.AreaRegionKey
import app.data.Keys
import app.data.TypedEnumRegistry
import app.event3.CrudRequest
import app.event3.ExtraKey
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

object SpotDeleteActions {
    /**
     * DELETEメソッド
     *
     * スポットを削除
     */
    fun deleteSpot(router: NativeMessageRouter, param: Map<String, Any?>?) {
        // Both ids must be Strings. A non-ready router, a null param or a missing id drops the
        // request, so no callback follows.
        if (!router.isReady) return
        val param = param ?: return

        val spotId = param[ExtraKey.API_SPOT_ID.name] as? String ?: return
        val spotGroupId = param[ExtraKey.API_SPOT_GROUP_ID.name] as? String ?: return
        val map = mapOf(
            AreaRegionKey.ID.value to spotId,
            AreaRegionKey.GID.value to spotGroupId
        )
        val sm = ScreenStateManager.getOrCreate(router.activity!!)
        sm.sendUserRequest(TypedEnumRegistry.CrudNoStatusAction.DELETE, map)
    }

    /**
     * スポットを削除
     * 登録API: DELETE
     * 成功: DELETE
     * 失敗: DELETE（PushReceiver）
     */
    fun requestDeleteSpot(
        main: bMainActivity,
        param: Map<String, Any?>?,
        tag: String
    ) {
        val router = main.registerPushReceiver(CrudRequest.DELETE.id, param, tag) ?: return

        deleteSpot(router, param)
    }

    /**
     * スポットの削除結果を返す
     */
    fun sendDeleteResult(
        router: NativeMessageRouter,
        type: Keys.ActionType,
        jsonData: Map<String, Any?>
    ) {
        if (!router.isReady) return

        // Unlike the create path, nothing is written to resultMap, so the reply carries only the
        // action type.
        if (router.callback != null && router.callbackTag != null) {
            router.callback!!.invoke(type, router.callbackId!!, router.callbackTag!!)
        }
    }

    /**
     * スポットの削除結果を返答
     */
    fun startDeleteSpot(main: bMainActivity, param: Map<String, Any?>?, tag: String) {
        // A null param dispatches nothing at all, neither success nor error.
        if (param == null) return
        // エラー情報を取得
        val error = main.extractErrorInfo(param)
        if (error.isNotEmpty()) {
            main.dispatchResult(CrudRequest.DELETE.id, tag, null, error)
            return
        }

        // Success carries no payload; the caller learns only that the delete finished without
        // error info.
        main.dispatchResult(CrudRequest.DELETE.id, tag, null)
    }
}
