/*
 * Creates a spot through a CREATE user request and returns the new spot's ID. requestPostCreate
 * registers a POST_CREATE push receiver and passes its router to createSpot. sendCreateResult puts
 * the new ID in the router's resultMap under CREATE_SPOT_ID before firing the callback.
 * startPostCreate reads that key from param and dispatches either the error or the ID.
 */
package app.spot.api

import app.data.AreaRegionKey
import app.data.Keys
import app.data.TypedEnumRegistry
import app.event3.CrudRequest
import app.event3.ExtraKey
import app.util.JsonParser
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

object SpotCreateActions {
    /**
     * POSTメソッド
     *
     * スポットを作成
     */
    fun createSpot(router: NativeMessageRouter, param: Map<String, Any?>?) {
        // All four fields are required. A non-ready router, a null param, or any value missing or
        // of the wrong type drops the request without notice; for example, a latitude given as an
        // Int rather than a Double.
        if (!router.isReady) return
        val param = param ?: return

        val groupId = param[ExtraKey.API_SPOT_GROUP_ID.name] as? String ?: return
        val spotName = param[ExtraKey.API_SPOT_NAME.name] as? String ?: return
        val spotLat = param[ExtraKey.API_SPOT_LATITUDE.name] as? Double ?: return
        val spotLng = param[ExtraKey.API_SPOT_LONGITUDE.name] as? Double ?: return

        // The request map is keyed by AreaRegionKey values, not by the ExtraKey names the caller
        // used.
        val map = mapOf(
            AreaRegionKey.GID.value to groupId,
            AreaRegionKey.NAME.value to spotName,
            AreaRegionKey.LATITUDE.value to spotLat,
            AreaRegionKey.LONGITUDE.value to spotLng
        )
        val sm = ScreenStateManager.getOrCreate(router.activity!!)
        sm.sendUserRequest(TypedEnumRegistry.CrudNoStatusAction.CREATE, map)
    }

    /**
     * スポットを新規作成
     * 登録API: POST_CREATE
     * 成功: POST_CREATE
     * 失敗: POST_CREATE（PushReceiver）
     */
    fun requestPostCreate(
        main: bMainActivity,
        param: Map<String, Any?>?,
        tag: String
    ) {
        val router = main.registerPushReceiver(CrudRequest.POST_CREATE.id, param, tag) ?: return

        createSpot(router, param)
    }

    /**
     * スポットの新規作成結果を返答
     */
    fun startPostCreate(main: bMainActivity, param: Map<String, Any?>?, tag: String) {
        if (param == null) return
        // エラー情報を取得
        val error = main.extractErrorInfo(param)
        if (error.isNotEmpty()) {
            main.dispatchResult(CrudRequest.POST_CREATE.id, tag, null, error)
            return
        }

        // 新しく作ったスポットIDを取得
        val createSpotId = param["CREATE_SPOT_ID"] ?: return

        main.dispatchResult(CrudRequest.POST_CREATE.id, tag, createSpotId)
    }

    /**
     * スポットの新規作成結果を返す
     */
    fun sendCreateResult(router: NativeMessageRouter, type: Keys.ActionType, jsonData: Map<String, Any?>) {
        if (!router.isReady) return

        if (router.callback != null && router.callbackTag != null) {
            // Only CREATE_SPOT responses get an ID; other types go straight to the callback.
            // Inside this branch, any parse failure or an empty list returns before the callback
            // fires.
            if (type == TypedEnumRegistry.GroupAction.CREATE_SPOT) {
                // 作成結果が帰ってくるAPIのみセット
                val data = jsonData[Keys.DataKey.DATA.value] as? String ?: return
                val parser = JsonParser.instance
                val list = parser.parseStringList(data) ?: return
                if (list.isEmpty()) return
                // The data is nested twice: the DATA string is a JSON list, only list[0] is parsed
                // as an object, and that object's DATA value is another JSON string that holds the
                // ID.
                val dataMap = parser.parseMap(list[0]) ?: return
                val innerInfo = parser.parseMap(dataMap[Keys.DataKey.DATA.value] as? String) ?: return
                val createSpotId = innerInfo[AreaRegionKey.ID.value] as? String ?: return
                router.resultMap["CREATE_SPOT_ID"] = createSpotId
            }

            router.callback!!.invoke(type, router.callbackId!!, router.callbackTag!!)
        }
    }
}
