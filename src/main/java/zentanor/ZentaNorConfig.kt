/*
 * Holds the fixed settings for the weirdo detail screen that ZentaNorFragment reads. These are the
 * state names its dispatch loop moves through, the screen name it uses as the request and result
 * tag, the back-arrow toolbar, and the three switcher segments. Everything is built once, when the
 * object is first used.
 */
package zentanor

import app.analytics3.TrackerSendMode
import app.event3.ScreenId
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.toolbar.ToolBarProperties
import app.weirdo.detail.ZentaNorArticleFragment
import weirdo.detail.ZentaNorPresenter
import weirdo.ZentaNorSpotFragment as WeirdoSpotFragment

object ZentaNorConfig {
    /**
     * These are the steps of ZentaNorFragment's state machine. NONE and INITIALIZED have no
     * handler there, so dispatching either one ends a chain of steps.
     */
    enum class State {
        NONE,
        CHECK_PRESENT_PARAMETER,
        FIND_WEIRDO_BY_ARTICLE_ID,
        ON_FOUND_WEIRDO_BY_ARTICLE_ID,
        LOAD_VIEW,
        INITIALIZED,
        TAPPED_MAP_BUTTON,
        OPEN_MAP,
        NO_LOCATION
    }

    val screenName: String = ScreenId.WEIRDO_DETAIL_SCREEN.name
    val idMap: Map<Int, Int> = emptyMap()
    val toolbarConfig: Map<String, Any> =
        ToolBarProperties.buildBackToolBar(StringResourceIds.weirdo_detail_tool_bar_title)
    /**
     * There are three segment entries, each keyed by the same six string keys. Only the first is
     * marked as the default, each names the screen class and tracker mode for its segment, and all
     * three set image to 0.
     */
    val switchItems: List<Map<String, Any>> = listOf(
        mapOf(
            "SWITCH_ITEMS_KEY_ID" to ViewIds.segmental_weirdo_article_id,
            "SWITCH_ITEMS_KEY_TEXT" to StringResourceIds.weirdo_detail_segmental_article_text,
            "SWITCH_ITEMS_KEY_IMAGE" to 0,
            "SWITCH_ITEMS_KEY_IS_DEFAULT" to true,
            "SWITCH_ITEMS_KEY_CLASS" to ZentaNorArticleFragment::class.java,
            "SWITCH_ITEMS_KEY_TRACKER" to TrackerSendMode.WEIRDO_DETAIL_BY_ARTICLE
        ),
        mapOf(
            "SWITCH_ITEMS_KEY_ID" to ViewIds.segmental_weirdo_group_id,
            "SWITCH_ITEMS_KEY_TEXT" to StringResourceIds.weirdo_detail_segmental_group_text,
            "SWITCH_ITEMS_KEY_IMAGE" to 0,
            "SWITCH_ITEMS_KEY_IS_DEFAULT" to false,
            "SWITCH_ITEMS_KEY_CLASS" to ZentaNorPresenter::class.java,
            "SWITCH_ITEMS_KEY_TRACKER" to TrackerSendMode.WEIRDO_DETAIL_BY_GROUP
        ),
        mapOf(
            "SWITCH_ITEMS_KEY_ID" to ViewIds.segmental_weirdo_spot_id,
            "SWITCH_ITEMS_KEY_TEXT" to StringResourceIds.weirdo_detail_segmental_spot_text,
            "SWITCH_ITEMS_KEY_IMAGE" to 0,
            "SWITCH_ITEMS_KEY_IS_DEFAULT" to false,
            "SWITCH_ITEMS_KEY_CLASS" to WeirdoSpotFragment::class.java,
            "SWITCH_ITEMS_KEY_TRACKER" to TrackerSendMode.WEIRDO_DETAIL_BY_SPOT
        )
    )
}
