/*
 * Fetches history records for saved locations for the script side, with a restore path.
 * loadWeirdoSavedLocation registers an observer for the request id and tag. The returned router
 * then sends WEIRDO_HISTORY_SAVED_LOCATION with no parameters. onWeirdoSavedLocationResult stores
 * ScreenStateManager's savedLocationWeirdoHistories in requestedData under
 * "FIND_WEIRDO_SAVED_LOCATION" and fires the callback. restoreWeirdoSavedLocation reads the same
 * key back, keeps the list in dialogController and answers with it, so the key string must match
 * exactly on both ends.
 */
package app.screen.find

import app.data.Keys.ActionType
import app.data.TypedEnumRegistry.PreferenceKey
import app.event3.ApiRequestType
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

/**
 * WeirdoSavedLocationHandler - 不思議データ取得ハンドラ
 *
 * feature: find（見つける）
 * - 保存地点の不思議データを取得
 * - JS → Native: FIND_WEIRDO_SAVED_LOCATION
 * - Native → JS: c(FIND_WEIRDO_SAVED_LOCATION)
 */
object WeirdoSavedLocationHandler {

    /**
     * 保存地点の不思議データを取得する
     * JS→NATIVE: FIND_WEIRDO_SAVED_LOCATION
     * @param param Map containing parameters
     */
    fun NativeMessageRouter.showWeirdoSavedLocation(param: Map<String, Any?>?) {
        if (!isActive) return
        // The param map is not read, and the saved-location request goes out without parameters.
        ScreenStateManager.getInstance(activity!!).sendRequest(PreferenceKey.WEIRDO_HISTORY_SAVED_LOCATION)
    }

    /**
     * 保存地点の不思議データ取得
     * NATIVE→JS: FIND_WEIRDO_SAVED_LOCATION
     * @param param Map containing parameters
     */
    fun bMainActivity.loadWeirdoSavedLocation(
        param: Map<String, Any?>?,
        tag: String,
    ) {
        // A null from registerObserver ends the call before any request is sent.
        val screen = registerObserver(ApiRequestType.FIND_WEIRDO_SAVED_LOCATION.id, param, tag) ?: return

        screen.showWeirdoSavedLocation(param)
    }

    /**
     * 保存地点の不思議データ返答
     * c(FIND_WEIRDO_SAVED_LOCATION)
     * @param jsonData APIからの応答ハッシュ成分
     */
    fun NativeMessageRouter.onWeirdoSavedLocationResult(
        type: ActionType,
        jsonData: MutableMap<String, Any?>
    ) {
        if (!isActive) return
        // The list is stored only when both callback and callbackKey are set, and callbackName is
        // then asserted non-null by the !!.
        if (callback != null && callbackKey != null) {
            // キャッシュ用に当期のデータを保管する
            // Store current period data for cached
            requestedData["FIND_WEIRDO_SAVED_LOCATION"] = ScreenStateManager.getInstance(activity!!).savedLocationWeirdoHistories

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
     * JSデータを復元する
     * @param param Map containing restored data
     */
    fun bMainActivity.restoreWeirdoSavedLocation(
        param: Map<String, Any?>?,
        tag: String,
    ) {
        if (param == null) return
        val requestData = filterWidgetParams(param)
        // Non-empty widget params are sent instead, as the fourth argument with null data, and the
        // saved list is not read.
        if (requestData.isNotEmpty()) {
            sendResponse(
                ApiRequestType.FIND_WEIRDO_SAVED_LOCATION.id,
                tag,
                null,
                requestData
            )
            return
        }
        val dummy = param.get("FIND_WEIRDO_SAVED_LOCATION")
        // A missing or non-list value ends the call with no response. Otherwise the list replaces
        // dialogController's copy and is then sent from there.
        val dummyList = dummy as? List<Any?> ?: return
        dialogController!!.savedLocationWeirdoHistories = (dummyList) as List<app.model.WeirdoHistory>
        sendResponse(
            ApiRequestType.FIND_WEIRDO_SAVED_LOCATION.id,
            tag,
            dialogController!!.savedLocationWeirdoHistories
        )
    }
}
