/*
 * Holds the static setup for the group list's items: an enum of named actions, a map from integer
 * view type to a layout resource and view-holder class, and integer constants for those view
 * types. defaultStates gives callers a fresh mutable copy of that map. defaultParams returns the
 * screen id name. The typeGroup to typeNoLocation constants must stay equal to the keys of
 * viewHolders, or lookups by type find no entry.
 */
package app.heavyrain.detail2

import jp.pririvel.consumer.android.screen.view.item.heavy_rain_group.view_holder._HrdG_FAQ
import jp.pririvel.consumer.android.screen.view.item.heavy_rain_group.view_holder._HrdG_Group
import jp.pririvel.consumer.android.screen.view.item.heavy_rain_group.view_holder._HrdG_Member
import jp.pririvel.consumer.android.screen.view.item.heavy_rain_group.view_holder._HrdG_NoLocation
import app.event3.ScreenId
import app.resource.LayoutRes

object HeavyRainGroupItemConfig {
    /**
     * Only the action names are defined here; the enum holds no transitions or handlers of its
     * own, and reordering it changes each value's ordinal.
     */
    enum class HeavyRainGroupAction {
        NONE,
        CHECK_PRESENT_PARAMETER,
        FIND_HEAVY_RAIN_LATEST,
        ON_FOUND_HEAVY_RAIN_LATEST,
        FIND_HEAVY_RAIN,
        ON_FOUND_HEAVY_RAIN,
        FIND_GROUP,
        ON_FOUND_GROUP,
        FIND_MEMBER,
        ON_FOUND_MEMBER,
        LOAD_VIEW,
        INITIALIZED,
        CHANGE_HEAVY_RAIN_LATEST,
        CHANGE_GROUP,
        CHANGE_MEMBER,
        ON_TAPPED_LOCATION,
        OPEN_MAP,
        SHOW_DIALOG_NO_OPEN_ONLY_DISASTER,
        SHOW_DIALOG_NO_OPEN_NEVER,
        SHOW_DIALOG_NO_OPEN_NOT_LOCATION,
        SHOW_DIALOG_NO_OPEN_DIS_PURCHASE,
        ON_TAPPED_LEVEL,
        OPEN_WEB_UNKNOWN_LEVEL,
        OPEN_WEB_UNKNOWN_LEVEL_WITH_BROWSER,
        SHOW_DIALOG_NO_POSITION,
        ON_TAPPED_FAQ,
        OPEN_WEB_FAQ_HEAVY_RAIN,
        OPEN_WEB_FAQ_HEAVY_RAIN_WITH_BROWSER,
    }

    /**
     * The screen id's enum name, which defaultParams returns as the request tag.
     */
    val itemTypeName = ScreenId.SYMELIN_GROUP_LIST_ITEM.name

    // View type to its layout and view holder class
    val viewHolders = mapOf(
        0 to mapOf(
            "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.symelin_group_group_view_holder,
            "VIEW_HOLDER_KEY_CLASS" to _HrdG_Group::class.java
        ),
        1 to mapOf(
            "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.symelin_group_member_view_holder,
            "VIEW_HOLDER_KEY_CLASS" to _HrdG_Member::class.java
        ),
        2 to mapOf(
            "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.symelin_faq_view_holder,
            "VIEW_HOLDER_KEY_CLASS" to _HrdG_FAQ::class.java
        ),
        3 to mapOf(
            "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.symelin_group_no_location_view_holder,
            "VIEW_HOLDER_KEY_CLASS" to _HrdG_NoLocation::class.java
        ),
    )
    val emptyMap = emptyMap<Int, Int>()
    /**
     * These must match the viewHolders keys: 0 group, 1 member, 2 FAQ, 3 no location.
     */
    val typeGroup = 0
    val typeMember = 1
    val typeFaq = 2
    val typeNoLocation = 3

    /** Tag of the group detail's requests. */
    fun defaultParams(): String = itemTypeName

    /**
     * Copies each inner map with toMutableMap into a new outer map, so editing the returned state
     * for type 1 leaves viewHolders unchanged; values widen to Any.
     */
    fun defaultStates(): MutableMap<Int, MutableMap<String, Any>> =
        viewHolders.mapValues { it.value.toMutableMap<String, Any>() }.toMutableMap()
}
