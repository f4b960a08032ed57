/*
 * Fetches history records for one group for the script side, with a restore path.
 * loadWeirdoLocateMember registers an observer, and the returned router sends
 * WEIRDO_HISTORY_FOR_LOCATE_MEMBER with the group id moved under the GROUP_ID field key.
 * onWeirdoLocateMemberResult stores ScreenStateManager's locateMemberWeirdoHistories in
 * requestedData under "FIND_WEIRDO_FOR_LOCATE_MEMBER" and fires the callback.
 * restoreWeirdoLocateMember reads that key, keeps the list in dialogController and answers with
 * it.
 */
package app.screen.find

import app.data.Keys.ActionType
import app.data.ArticleField as ParamKey
import app.data.TypedEnumRegistry.PreferenceKey
import app.event3.ApiRequestType
import app.event3.ExtraKey
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

/**
 * WeirdoLocateMemberHandler - メンバー位置取得ハンドラ
 *
 * feature: find（見つける）
 * - 指定グループの不思議データを取得
 * - JS → Native: FIND_WEIRDO_FOR_LOCATE_MEMBER
 * - Native → JS: c(FIND_WEIRDO_FOR_LOCATE_MEMBER)
 */
object WeirdoLocateMemberHandler {

    /**
     * グループIDを指定して不思議データを取得する
     * JS→NATIVE: FIND_WEIRDO_FOR_LOCATE_MEMBER
     * @param param Map containing weirdo_group_id
     */
    fun NativeMessageRouter.showWeirdoLocateMember(param: Map<String, Any?>?) {
        if (!isActive) return
        if (param == null) return
        // The id is looked up by the enum constant's name, and a missing or null group id sends
        // nothing. For example, an entry under that name holding 7 becomes a one-entry map from
        // GROUP_ID's value to 7.
        val weirdoGroupId = param[ExtraKey.LDB_WEIRDO_GROUP_ID.name] ?: return
        val item = mapOf(
            ParamKey.GROUP_ID.value to weirdoGroupId
        )
        ScreenStateManager.getInstance(activity!!).sendRequest(
            PreferenceKey.WEIRDO_HISTORY_FOR_LOCATE_MEMBER,
            item
        )
    }

    /**
     * メンバーの位置取得
     * NATIVE→JS: FIND_WEIRDO_FOR_LOCATE_MEMBER
     * @param param Map containing weirdo_group_id
     */
    fun bMainActivity.loadWeirdoLocateMember(
        param: Map<String, Any?>?,
        tag: String,
    ) {
        // A null from registerObserver ends the call before any request is sent.
        val screen = registerObserver(ApiRequestType.FIND_WEIRDO_FOR_LOCATE_MEMBER.id, param, tag) ?: return

        screen.showWeirdoLocateMember(param)
    }

    /**
     * メンバーの位置データを返答
     * c(FIND_WEIRDO_FOR_LOCATE_MEMBER)
     * @param jsonData APIからの応答ハッシュ成分
     */
    fun NativeMessageRouter.onWeirdoLocateMemberResult(
        type: ActionType,
        jsonData: MutableMap<String, Any?>
    ) {
        if (!isActive) return
        // The stored list is read from ScreenStateManager at this moment, not from jsonData, which
        // this method does not read.
        if (callback != null && callbackKey != null) {
            // キャッシュ用に当期のデータを保管する
            // Store current period data for cached
            requestedData["FIND_WEIRDO_FOR_LOCATE_MEMBER"] = ScreenStateManager.getInstance(activity!!).locateMemberWeirdoHistories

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
    fun bMainActivity.restoreWeirdoLocateMember(
        param: Map<String, Any?>?,
        tag: String,
    ) {
        if (param == null) return
        // Non-empty widget params are answered instead, with null data and the params as the
        // fourth argument; the stored list is not read.
        val requestData = filterWidgetParams(param)
        if (requestData.isNotEmpty()) {
            sendResponse(
                ApiRequestType.FIND_WEIRDO_FOR_LOCATE_MEMBER.id,
                tag,
                null,
                requestData
            )
            return
        }
        val dummy = param.get("FIND_WEIRDO_FOR_LOCATE_MEMBER")
        // A missing or non-list value ends the call silently. An empty list is still stored in
        // dialogController and sent.
        val dummyList = dummy as? List<Any?> ?: return
        dialogController!!.locateMemberWeirdoHistories = (dummyList) as List<app.model.WeirdoHistory>
        sendResponse(
            ApiRequestType.FIND_WEIRDO_FOR_LOCATE_MEMBER.id,
            tag,
            dialogController!!.locateMemberWeirdoHistories
        )
    }
}
