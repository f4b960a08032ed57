/*
 * Holds the article screen's constants: the step names that drive its state machine, the tag put
 * on its requests and matched on results, and the view-type table that pairs each list view type
 * with a layout and a view-holder class.
 */
package app.weirdo.detail

import jp.pririvel.consumer.android.screen.view.item.weirdo_article.view_holder._WdA_Article
import jp.pririvel.consumer.android.screen.view.item.weirdo_article.view_holder._WdA_FAQ
import app.event3.ScreenId
import app.resource.LayoutRes

object ZentaNorArticleConfig {
    /**
     * Every registration carries this tag, and onResult drops results that carry any other tag.
     */
    val screenName = ScreenId.WEIRDO_DETAIL_ARTICLE_ITEM.name

    enum class ArticleStep {
        NONE, CHECK_PRESENT_PARAMETER, FIND_WEIRDO_BY_ARTICLE_ID, ON_FOUND_WEIRDO_BY_ARTICLE_ID
        , LOAD_VIEW, INITIALIZED
        , ON_FRONT
        , ON_TAPPED_FAQ, OPEN_WEB_FAQ_WEIRDO_HISTORY, OPEN_WEB_FAQ_WEIRDO_HISTORY_WITH_BROWSER
    }

    /**
     * Keys into viewHolderConfigs: 0 selects the article holder and 1 the FAQ holder.
     */
    val ARTICLE_VIEW_TYPE = 0
    val FAQ_VIEW_TYPE = 1
    val viewTypeLayouts = emptyMap<Int, Int>()
    /**
     * Map of [
     * viewType: [
     * VIEW_HOLDER_KEY_LAYOUT: Int
     * VIEW_HOLDER_KEY_CLASS: Class<ViewHolder>
     * ]
     * ]
     */
    val viewHolderConfigs = mapOf<Int, Map<String, Any>>(
        ARTICLE_VIEW_TYPE to mapOf(
            "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.weirdo_detail_article_article_view_holder
            , "VIEW_HOLDER_KEY_CLASS" to _WdA_Article::class.java
        )
        , FAQ_VIEW_TYPE to mapOf(
            "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.weirdo_detail_faq_view_holder
            , "VIEW_HOLDER_KEY_CLASS" to _WdA_FAQ::class.java
        )
    )
}
