/*
 * Static configuration for the disaster tab switcher: a screen name string, an empty Int-to-Int
 * map, four tab item descriptors and a phase enum. DisasterTabFragment hands switchItems back from
 * getSwitcherItems, checks result tags against screenName, and steps through DisasterTabPhase
 * values in its dispatch loop.
 */
package disaster2

import app.analytics3.TrackerSendMode
import app.disaster.list.TalviZoPresenter
import app.event3.ScreenId
import valvovel.ValvoVelFragment
import app.regionstate2.RegionStateFragment
import app.resource.Drawable2
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.zenbevio.ZenbeVioFragment

object DisasterTabConfig {
    /**
     * The name string of the ScreenId constant; DisasterTabFragment.onResultReceived drops any
     * result whose tag differs from it.
     */
    val screenName = ScreenId.DISASTER_TAB_BAR_SCREEN.name
    val emptyIntMap = emptyMap<Int, Int>()

    /**
     * Every item uses the same six string keys, and its values mix Int resource ids, a Boolean, a
     * Class and a tracker enum, so the list is typed Map<String, Any> and readers must cast each
     * value. Only the first item sets IS_DEFAULT to true. The list order is the order handed to
     * the switcher.
     */
    val switchItems: List<Map<String, Any>> = listOf(
        mapOf(
            "SWITCH_ITEMS_KEY_ID" to ViewIds.disaster_tab_disaster_id,
            "SWITCH_ITEMS_KEY_TEXT" to StringResourceIds.disaster_tab_disaster_text,
            "SWITCH_ITEMS_KEY_IMAGE" to Drawable2.img_button_tab_disaster_list,
            "SWITCH_ITEMS_KEY_IS_DEFAULT" to true,
            "SWITCH_ITEMS_KEY_CLASS" to TalviZoPresenter::class.java,
            "SWITCH_ITEMS_KEY_TRACKER" to TrackerSendMode.DISASTER
        ),
        mapOf(
            "SWITCH_ITEMS_KEY_ID" to ViewIds.disaster_tab_heavy_rain_id,
            "SWITCH_ITEMS_KEY_TEXT" to StringResourceIds.disaster_tab_heavy_rain_text,
            "SWITCH_ITEMS_KEY_IMAGE" to Drawable2.img_button_tab_heavy_rain_list,
            "SWITCH_ITEMS_KEY_IS_DEFAULT" to false,
            "SWITCH_ITEMS_KEY_CLASS" to ValvoVelFragment::class.java,
            "SWITCH_ITEMS_KEY_TRACKER" to TrackerSendMode.HEAVY_RAIN
        ),
        mapOf(
            "SWITCH_ITEMS_KEY_ID" to ViewIds.disaster_tab_weirdo_id,
            "SWITCH_ITEMS_KEY_TEXT" to StringResourceIds.disaster_tab_weirdo_text,
            "SWITCH_ITEMS_KEY_IMAGE" to Drawable2.img_button_tab_weido,
            "SWITCH_ITEMS_KEY_IS_DEFAULT" to false,
            "SWITCH_ITEMS_KEY_CLASS" to ZenbeVioFragment::class.java,
            "SWITCH_ITEMS_KEY_TRACKER" to TrackerSendMode.WEIRDO
        ),
        mapOf(
            "SWITCH_ITEMS_KEY_ID" to ViewIds.disaster_tab_region_state_id,
            "SWITCH_ITEMS_KEY_TEXT" to StringResourceIds.disaster_tab_region_state_text,
            "SWITCH_ITEMS_KEY_IMAGE" to Drawable2.img_button_tab_warn,
            "SWITCH_ITEMS_KEY_IS_DEFAULT" to false,
            "SWITCH_ITEMS_KEY_CLASS" to RegionStateFragment::class.java,
            "SWITCH_ITEMS_KEY_TRACKER" to TrackerSendMode.REGION_STATE
        )
    )

    /**
     * In DisasterTabFragment only LOAD_VIEW and ON_FRONT have handlers, so dispatching NONE or
     * INITIALIZED does nothing and ends a dispatch chain.
     */
    enum class DisasterTabPhase {
        NONE,
        LOAD_VIEW,
        INITIALIZED,
        ON_FRONT
    }
}
