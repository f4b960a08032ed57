/*
 * Fetches the latest history list for the script side and restores it later.
 * loadWeirdoLatestHistories registers an observer for the request id and tag. The returned router
 * then sends WEIRDO_LATEST_HISTORIES with no parameters. onWeirdoLatestResult copies
 * ScreenStateManager's latestWeirdoHistories into requestedData under "FIND_WEIRDO" and fires the
 * callback. restoreWeirdoLatestHistories reads that key, stores the list in dialogController and
 * answers with it.
 */
package app.screen.find

import app.data.Keys.ActionType
import app.data.TypedEnumRegistry.FetchTarget
import app.event3.ApiRequestType
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

/**
 * WeirdoLatestHistoriesHandler - 不思議データ取得ハンドラ
 *
 * feature: find（見つける）
 * - 最新の不思議履歴を取得
 * - JS → Native: FIND_WEIRDO_LATEST_HISTORIES
 * - Native → JS: c(FIND_WEIRDO)
 */
object WeirdoLatestHistoriesHandler {

    /**
     * 最新の不思議データを取得する
     * JS→NATIVE: FIND_WEIRDO_LATEST_HISTORIES
     */
    fun NativeMessageRouter.showWeirdoLatestHistories(param: Map<String, Any?>?) {
        if (!isActive) return
        // The param map is ignored, and the request carries no parameters.
        ScreenStateManager.getInstance(activity!!).sendRequest(FetchTarget.WEIRDO_LATEST_HISTORIES)
    }

    /**
     * 最新の不思議データ取得
     * NATIVE→JS: FIND_WEIRDO_LATEST_HISTORIES
     * @param param Map containing parameters
     */
    fun bMainActivity.loadWeirdoLatestHistories(
        param: Map<String, Any?>?,
        tag: String,
    ) {
        // A null from registerObserver ends the call before any request is sent.
        val screen = registerObserver(ApiRequestType.FIND_WEIRDO_LATEST_HISTORIES.id, param, tag) ?: return

        screen.showWeirdoLatestHistories(param)
    }

    /**
     * 最新の不思議データ返答
     * c(FIND_WEIRDO)
     * @param jsonData APIからの応答ハッシュ成分
     */
    fun NativeMessageRouter.onWeirdoLatestResult(
        type: ActionType,
        jsonData: MutableMap<String, Any?>
    ) {
        if (!isActive) return
        if (callback != null && callbackKey != null) {
            // キャッシュ用に当期のデータを保管する
            // Store current period data for cached
            requestedData["FIND_WEIRDO"] = ScreenStateManager.getInstance(activity!!).latestWeirdoHistories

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
    fun bMainActivity.restoreWeirdoLatestHistories(
        param: Map<String, Any?>?,
        tag: String,
    ) {
        if(param == null) return
        val requestData = filterWidgetParams(param)
        // Non-empty widget params win: they are sent as the fourth argument with null data, and
        // the stored list is left untouched.
        if (requestData.isNotEmpty()) {
            sendResponse(
                ApiRequestType.FIND_WEIRDO_LATEST_HISTORIES.id,
                tag,
                null,
                requestData
            )
            return
        }
        val dummy = param.get("FIND_WEIRDO")
        // A missing or non-list value ends the call with no response. A list is stored in
        // dialogController first, and the response then sends that stored list.
        val dummyList = dummy as? List<Any?> ?: return
        dialogController!!.latestWeirdoHistories = (dummyList) as List<app.model.WeirdoHistory>
        // 復元する
        // Restore
        sendResponse(
            ApiRequestType.FIND_WEIRDO_LATEST_HISTORIES.id,
            tag,
            dialogController!!.latestWeirdoHistories
        )
    }
}
