/*
 * Holds the shared constants for the region state list: an event enum, three integer view types,
 * and a table from each view type to its layout resource and view holder class. It also holds the
 * screen list item name. The view type integers are the only keys of viewHoldersByType, so any
 * code that looks up a view holder must pass one of them.
 */
package app.region

import jp.pririvel.consumer.android.screen.view.item.region_state_list.list.view_holder._TD_RsL_NotLocation
import jp.pririvel.consumer.android.screen.view.item.region_state_list.list.view_holder._TD_RsL_NotWarn
import jp.pririvel.consumer.android.screen.view.item.region_state_list.list.view_holder._TD_RsL_RegionState
import app.event3.ScreenId
import app.resource.LayoutRes

object RegionStateListConstants {

    enum class RegionStateEvent {
        NONE, FIND_ME,  ON_FOUND_ME, FIND_GROUP,  ON_FOUND_GROUP, FIND_REGION_STATE,  ON_FOUND_REGION_STATE,
        LOAD_VIEW, INITIALIZED, CHANGE_ME, CHANGE_GROUP, CHANGE_REGION_STATE
    }

    /**
     * The three type values 0, 1 and 2 are distinct. They are the keys of viewHoldersByType, so a
     * new type needs its own entry there.
     */
    val notWarnType = 0

    val notLocationType = 1

    val regionStateType = 2

    val emptyMap = mapOf<Int, Int>()

    /**
     * A lookup by view type returns an inner map with exactly the keys "VIEW_HOLDER_KEY_LAYOUT"
     * and "VIEW_HOLDER_KEY_CLASS". The layout and class values have different types, so callers
     * must cast after reading them. A type not listed here returns null.
     */
    val viewHoldersByType = mapOf(
        Pair(notWarnType,
            mapOf(
                Pair("VIEW_HOLDER_KEY_LAYOUT", LayoutRes.region_state_list_not_warn_view_holder),
                Pair("VIEW_HOLDER_KEY_CLASS",  _TD_RsL_NotWarn::class.java)
            )
        ),
        Pair(notLocationType,
            mapOf(
                Pair("VIEW_HOLDER_KEY_LAYOUT", LayoutRes.region_state_list_not_location_view_holder),
                Pair("VIEW_HOLDER_KEY_CLASS",  _TD_RsL_NotLocation::class.java)
            ),
        ),
        Pair(regionStateType,
            mapOf(
                Pair("VIEW_HOLDER_KEY_LAYOUT", LayoutRes.region_state_list_region_state_view_holder),
                Pair("VIEW_HOLDER_KEY_CLASS", _TD_RsL_RegionState::class.java)
            )
        )
    )

    /**
     * This is the enum constant's name string, not the enum value.
     */
    val screenListItemName = ScreenId.REGION_STATE_LIST_SCREEN_LIST_ITEM.name
}
