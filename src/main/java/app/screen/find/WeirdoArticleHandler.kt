/*
 * Looks up one history record by article id for the script side, with a restore path.
 * loadWeirdoArticle registers an observer, and the returned router sends
 * WEIRDO_HISTORY_BY_ARTICLE_ID with the id moved under the article-field ID key.
 * onWeirdoArticleResult parses the response's DATA string into a WeirdoHistory, stores it in
 * requestedData under "FIND_WEIRDO_BY_ARTICLE_ID" and fires the callback. restoreWeirdoArticle
 * reads that key back and answers with the stored object. Unlike the list handlers, it keeps
 * nothing in dialogController.
 */
package app.screen.find

import app.data.Keys.ActionType
import app.data.Keys.DataKey
import app.data.ArticleField as ParamKey
import app.data.TypedEnumRegistry.PreferenceKey
import app.event3.ApiRequestType
import app.event3.ExtraKey
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager
import app.model.WeirdoHistory
import app.util.JsonParser

/**
 * WeirdoArticleHandler - 不思議データ取得ハンドラ
 *
 * feature: find（見つける）
 * - article_idから不思議データを取得
 * - JS → Native: FIND_WEIRDO_BY_ARTICLE_ID
 * - Native → JS: c(FIND_WEIRDO_BY_ARTICLE_ID)
 */
object WeirdoArticleHandler {

    /**
     * 不思議データを取得する
     * JS→NATIVE: FIND_WEIRDO_BY_ARTICLE_ID
     * @param param Map containing weirdo_article_id
     */
    fun NativeMessageRouter.showWeirdoArticle(param: Map<String, Any?>?) {
        if (!isActive) return
        if (param == null) return
        // The incoming key is the enum constant's name, not a value string, and a missing or null
        // id sends nothing. For example, an entry under that name holding 42 becomes a one-entry
        // map from the ID field's value to 42.
        val weirdoArticleId = param[ExtraKey.LDB_WEIRDO_ARTICLE_ID.name] ?: return
        val item = mapOf(
            ParamKey.ID.value to weirdoArticleId
        )
        ScreenStateManager.getInstance(activity!!).sendRequest(
            PreferenceKey.WEIRDO_HISTORY_BY_ARTICLE_ID,
            item
        )
    }

    /**
     * 不思議データ取得
     * NATIVE→JS: FIND_WEIRDO_BY_ARTICLE_ID
     * @param param Map containing weirdo_article_id
     */
    fun bMainActivity.loadWeirdoArticle(
        param: Map<String, Any?>?,
        tag: String,
    ) {
        // There is no cache check, so the load always goes through registerObserver, and a null
        // result ends the call.
        val screen = registerObserver(ApiRequestType.FIND_WEIRDO_BY_ARTICLE_ID.id, param, tag) ?: return

        screen.showWeirdoArticle(param)
    }

    /**
     * 不思議データ返答
     * c(FIND_WEIRDO_BY_ARTICLE_ID)
     * @param jsonData APIからの応答ハッシュ成分
     */
    fun NativeMessageRouter.onWeirdoArticleResult(
        type: ActionType,
        jsonData: MutableMap<String, Any?>
    ) {
        if (!isActive) return
        if (callback != null && callbackKey != null) {
            // If DATA is missing, is not a string, or does not parse, the method returns before
            // the callback and nothing is stored.
            val data = jsonData.get(DataKey.DATA.value) as? String ?: return
            val weirdoData = JsonParser.instance.parseAs(data, WeirdoHistory::class.java) ?: return
            requestedData["FIND_WEIRDO_BY_ARTICLE_ID"] = weirdoData

            // コールバックする
            // Callback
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
    fun bMainActivity.restoreWeirdoArticle(
        param: Map<String, Any?>?,
        tag: String,
    ) {
        if (param == null) return
        val requestData = filterWidgetParams(param)
        if (requestData.isNotEmpty()) {
            sendResponse(
                ApiRequestType.FIND_WEIRDO_BY_ARTICLE_ID.id,
                tag,
                null,
                requestData
            )
            return
        }
        val dummy = param.get("FIND_WEIRDO_BY_ARTICLE_ID")
        // The stored value must be a single WeirdoHistory, as placed by onWeirdoArticleResult;
        // anything else ends the call without a response.
        val dummyHistory = dummy as? WeirdoHistory ?: return
        // 復元する
        // Restore
        sendResponse(
            ApiRequestType.FIND_WEIRDO_BY_ARTICLE_ID.id,
            tag,
            dummyHistory
        )
    }
}
