/*
 * Holds the fixed settings of the heavy rain detail screen, which the detail fragment reads. The
 * DetailState values are the steps of that fragment's state machine. screenName is the tag its API
 * requests carry. The switcher list describes three tabs, each a map of string keys to values.
 */
package app.heavyrain.detail

import app.analytics3.TrackerSendMode
import app.event3.ScreenId
import app.symelin.HeavyRainDetailFragment as HeavyRainAreaDetailFragment
import app.heavyrain.detail2.HeavyRainDetailFragment as HeavyRainDetailFragment2
import app.disaster.card.HeavyRainDetailPresenter
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.toolbar.ToolBarProperties

object HeavyRainDetailConfig {
    /**
     * The fragment moves through these states in this order: CHECK_PRESENT_PARAMETER, then
     * FIND_HEAVY_RAIN or FIND_HEAVY_RAIN_LATEST, then the matching ON_FOUND state, then LOAD_VIEW,
     * then INITIALIZED. CHANGE_HEAVY_RAIN_LATEST is entered only from a type update.
     */
    enum class DetailState {
        NONE,
        CHECK_PRESENT_PARAMETER,
        FIND_HEAVY_RAIN_LATEST,
        ON_FOUND_HEAVY_RAIN_LATEST,
        FIND_HEAVY_RAIN,
        ON_FOUND_HEAVY_RAIN,
        LOAD_VIEW,
        INITIALIZED,
        CHANGE_HEAVY_RAIN_LATEST
    }

    /**
     * The fragment sends this as the tag of its API requests. It drops any result whose tag
     * differs, so changing the value changes both sides together.
     */
    val screenName = ScreenId.SYMELIN_SCREEN.name

    val emptyIntMap = mapOf<Int, Int>()

    val toolBarSettings =
        ToolBarProperties.buildBackToolBar(StringResourceIds.symelin_tool_bar_title)

    /**
     * Consumers look up each entry by these string keys, so a key must be spelled the same where
     * it is read. Only the second entry, the group tab, has IS_DEFAULT true. Every entry has image
     * 0.
     */
    val switchItems = listOf(
        mapOf(
            "SWITCH_ITEMS_KEY_ID" to ViewIds.segmental_heavy_rain_area_id,
            "SWITCH_ITEMS_KEY_TEXT" to StringResourceIds.symelin_segmental_area_text,
            "SWITCH_ITEMS_KEY_IMAGE" to 0,
            "SWITCH_ITEMS_KEY_IS_DEFAULT" to false,
            "SWITCH_ITEMS_KEY_CLASS" to HeavyRainAreaDetailFragment::class.java,
            "SWITCH_ITEMS_KEY_TRACKER" to TrackerSendMode.SYMELIN_BY_AREA
        ),
        mapOf(
            "SWITCH_ITEMS_KEY_ID" to ViewIds.segmental_heavy_rain_group_id,
            "SWITCH_ITEMS_KEY_TEXT" to StringResourceIds.symelin_segmental_group_text,
            "SWITCH_ITEMS_KEY_IMAGE" to 0,
            "SWITCH_ITEMS_KEY_IS_DEFAULT" to true,
            "SWITCH_ITEMS_KEY_CLASS" to HeavyRainDetailFragment2::class.java,
            "SWITCH_ITEMS_KEY_TRACKER" to TrackerSendMode.SYMELIN_BY_GROUP
        ),
        mapOf(
            "SWITCH_ITEMS_KEY_ID" to ViewIds.segmental_heavy_rain_spot_id,
            "SWITCH_ITEMS_KEY_TEXT" to StringResourceIds.symelin_segmental_spot_text,
            "SWITCH_ITEMS_KEY_IMAGE" to 0,
            "SWITCH_ITEMS_KEY_IS_DEFAULT" to false,
            "SWITCH_ITEMS_KEY_CLASS" to HeavyRainDetailPresenter::class.java,
            "SWITCH_ITEMS_KEY_TRACKER" to TrackerSendMode.SYMELIN_BY_SPOT
        )
    )
}
