/*
 * Updates a spot through an UPDATE user request. requestPutUpdate registers a push receiver for
 * PUT_UPDATE and passes the router to updateSpot, which sends six fields. sendUpdateResult fires
 * the router's callback with no result data, and startPutUpdate dispatches either the extracted
 * error or an empty PUT_UPDATE result.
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

object SpotUpdateActions {
    /**
     * スポットを更新
     * 登録API: PUT_UPDATE
     * 成功: PUT_UPDATE
     * 失敗: PUT_UPDATE（PushReceiver）
     */
    fun requestPutUpdate(
        main: bMainActivity,
        param: Map<String, Any?>?,
        tag: String
    ) {
        // If no router comes back, updateSpot is never called, so no request goes out.
        val router = main.registerPushReceiver(CrudRequest.PUT_UPDATE.id, param, tag) ?: return

        updateSpot(router, param)
    }

    /**
     * PUTメソッド
     *
     * スポットを更新
     */
    fun updateSpot(router: NativeMessageRouter, param: Map<String, Any?>?) {
        // All six fields are required with exact types. For example, a safety status of 2 passed
        // as a Long instead of an Int fails the cast, and the update is dropped silently.
        if (!router.isReady) return
        val param = param ?: return

        val spotId = param[ExtraKey.API_SPOT_ID.name] as? String ?: return
        val spotGroupId = param[ExtraKey.API_SPOT_GROUP_ID.name] as? String ?: return
        val spotName = param[ExtraKey.API_SPOT_NAME.name] as? String ?: return
        val spotSafetyStatus = param[ExtraKey.API_SPOT_SAFETY_STATUS.name] as? Int ?: return
        val spotLat = param[ExtraKey.API_SPOT_LATITUDE.name] as? Double ?: return
        val spotLng = param[ExtraKey.API_SPOT_LONGITUDE.name] as? Double ?: return

        // Unlike create, the id and the safety status are sent along with the name and
        // coordinates.
        val map = HashMap<String, Any>()
        map[AreaRegionKey.ID.value] = spotId
        map[AreaRegionKey.GID.value] = spotGroupId
        map[AreaRegionKey.NAME.value] = spotName
        map[AreaRegionKey.SAFETY_STATUS.value] = spotSafetyStatus
        map[AreaRegionKey.LATITUDE.value] = spotLat
        map[AreaRegionKey.LONGITUDE.value] = spotLng

        val sm = ScreenStateManager.getOrCreate(router.activity!!)
        sm.sendUserRequest(TypedEnumRegistry.CrudNoStatusAction.UPDATE, map)
    }

    /**
     * スポットの更新結果を返答
     */
    fun startPutUpdate(main: bMainActivity, param: Map<String, Any?>?, tag: String) {
        if (param == null) return
        // エラー情報を取得
        val error = main.extractErrorInfo(param)
        // Errors win over success: if any error info is present, only the error is dispatched.
        if (error.isNotEmpty()) {
            main.dispatchResult(CrudRequest.PUT_UPDATE.id, tag, null, error)
            return
        }

        main.dispatchResult(CrudRequest.PUT_UPDATE.id, tag, null)
    }

    /**
     * スポットの更新結果を返す
     */
    fun sendUpdateResult(router: NativeMessageRouter, type: Keys.ActionType, jsonData: Map<String, Any?>) {
        if (!router.isReady) return

        if (router.callback != null && router.callbackTag != null) {
            router.callback!!.invoke(type, router.callbackId!!, router.callbackTag!!)
        }
    }
}
