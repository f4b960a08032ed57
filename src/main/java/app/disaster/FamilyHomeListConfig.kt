/*
 * Sets up the family home card list: the events its screen loads and updates through, the name
 * used as the list's tag, and the table that turns a view type number into a layout and a view
 * holder class. A view type is looked up in viewHolderTypes, whose inner map gives the layout
 * under "VIEW_HOLDER_KEY_LAYOUT" and the class under "VIEW_HOLDER_KEY_CLASS". viewHolderMap hands
 * that same table to callers. Card types run 0 through 10, with 10003 kept apart for a spacer row.
 */
package app.disaster

import app.event3.ScreenId
import app.resource.LayoutRes
import jp.pririvel.consumer.android.screen.base.item.lister.view_holder.Space
import jp.pririvel.consumer.android.screen.view.item.home.list.view_holder._TF_HM_AddMember
import jp.pririvel.consumer.android.screen.view.item.home.list.view_holder._TF_HM_EarthQuake
import jp.pririvel.consumer.android.screen.view.item.home.list.view_holder._TF_HM_Group
import jp.pririvel.consumer.android.screen.view.item.home.list.view_holder._TF_HM_HeavyRain
import jp.pririvel.consumer.android.screen.view.item.home.list.view_holder._TF_HM_HotToUse
import jp.pririvel.consumer.android.screen.view.item.home.list.view_holder._TF_HM_LocateMember
import jp.pririvel.consumer.android.screen.view.item.home.list.view_holder._TF_HM_Me
import jp.pririvel.consumer.android.screen.view.item.home.list.view_holder._TF_HM_Member
import jp.pririvel.consumer.android.screen.view.item.home.list.view_holder._TF_HM_NoDisaster
import jp.pririvel.consumer.android.screen.view.item.home.list.view_holder._TF_HM_RegionState
import jp.pririvel.consumer.android.screen.view.item.home.list.view_holder._TF_HM_Weirdo

object FamilyHomeListConfig {
    /**
     * Each of the eleven data kinds has a FIND_ request, an ON_FOUND_ reply and a CHANGE_ notice,
     * for example FIND_GROUP, ON_FOUND_GROUP and CHANGE_GROUP. Reordering the constants shifts
     * their ordinals, and renaming one changes its name string.
     */
    enum class FamilyHomeEvent {
        NONE,
        FIND_ME,
        ON_FOUND_ME,
        FIND_GROUP,
        ON_FOUND_GROUP,
        FIND_MEMBER,
        ON_FOUND_MEMBER,
        FIND_SPOT,
        ON_FOUND_SPOT,
        FIND_DISASTER,
        ON_FOUND_DISASTER,
        FIND_HEAVY_RAIN_LATEST,
        ON_FOUND_HEAVY_RAIN_LATEST,
        FIND_REGION_STATE,
        ON_FOUND_REGION_STATE,
        FIND_WEIRDO_LATEST_HISTORIES,
        ON_FOUND_WEIRDO_LATEST_HISTORIES,
        FIND_WEIRDO_AVAILABLE,
        ON_FOUND_WEIRDO_AVAILABLE,
        FIND_APP_SETTING,
        ON_FOUND_APP_SETTING,
        FIND_EMERGENCY_STATUS,
        ON_FOUND_EMERGENCY_STATUS,
        /**
         * From here on the constants are steps of the screen itself, such as building the list
         * properties and loading the view, rather than requests for one data kind.
         */
        CREATE_RECYCLE_PROPERTIES,
        LOAD_VIEW,
        INITIALIZED,
        CHANGE_ME,
        CHANGE_GROUP,
        CHANGE_MEMBER,
        CHANGE_SPOT,
        CHANGE_DISASTER,
        CHANGE_HEAVY_RAIN_LATEST,
        CHANGE_REGION_STATE,
        CHANGE_EMERGENCY_STATUS,
        /**
         * RELOAD_ constants ask for a refresh, while CHANGE_ constants report new data for one
         * kind.
         */
        RELOAD_RECYCLER_VIEW,
        RELOAD_DISASTER,
        RELOAD_GROUP,
        BE_FRONT,
        /**
         * These three CHANGE_ constants sit after BE_FRONT, so the CHANGE_ group is not contiguous
         * in ordinal order.
         */
        CHANGE_WEIRDO_LATEST_HISTORIES,
        CHANGE_WEIRDO_AVAILABLE,
        CHANGE_APP_SETTING,
        ;
    }

    /**
     * Enum name of FAMILY_HOME_LIST_ITEM; tag() returns it, so the list's tag is exactly this
     * string.
     */
    val listName = ScreenId.FAMILY_HOME_LIST_ITEM.name

    /**
     * Read-only empty Int-to-Int map; as a val of an object it is built once, and every caller
     * gets the same instance.
     */
    val emptyMap: Map<Int, Int> = mapOf()

    // View type to the layout and view holder class used for it.
    val viewHolderTypes: Map<Int, Map<String, Any>> = mapOf(
        0 to mapOf(
            "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.family_home_earth_quake_view_holder,
            "VIEW_HOLDER_KEY_CLASS" to _TF_HM_EarthQuake::class.java
        ),
        1 to mapOf(
            "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.family_home_heavy_rain_view_holder,
            "VIEW_HOLDER_KEY_CLASS" to _TF_HM_HeavyRain::class.java
        ),
        2 to mapOf(
            "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.family_home_weirdo_view_holder,
            "VIEW_HOLDER_KEY_CLASS" to _TF_HM_Weirdo::class.java
        ),
        3 to mapOf(
            "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.family_home_region_state_view_holder,
            "VIEW_HOLDER_KEY_CLASS" to _TF_HM_RegionState::class.java
        ),
        4 to mapOf(
            "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.family_home_no_disaster_view_holder,
            "VIEW_HOLDER_KEY_CLASS" to _TF_HM_NoDisaster::class.java
        ),
        5 to mapOf(
            "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.family_home_group_view_holder,
            "VIEW_HOLDER_KEY_CLASS" to _TF_HM_Group::class.java
        ),
        6 to mapOf(
            "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.family_home_member_view_holder,
            "VIEW_HOLDER_KEY_CLASS" to _TF_HM_Member::class.java
        ),
        7 to mapOf(
            "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.family_home_add_member_view_holder,
            "VIEW_HOLDER_KEY_CLASS" to _TF_HM_AddMember::class.java
        ),
        8 to mapOf(
            "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.family_home_me_view_holder,
            "VIEW_HOLDER_KEY_CLASS" to _TF_HM_Me::class.java
        ),
        9 to mapOf(
            "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.family_home_locate_member_view_holder,
            "VIEW_HOLDER_KEY_CLASS" to _TF_HM_LocateMember::class.java
        ),
        10 to mapOf(
            "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.family_home_how_to_use_view_holder,
            "VIEW_HOLDER_KEY_CLASS" to _TF_HM_HotToUse::class.java
        ),
        10003 to mapOf(
            "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.view_holder_space,
            "VIEW_HOLDER_KEY_CLASS" to Space::class.java,
        ),
    )

    /** Tag of the home card list's requests; results carrying another tag are not its own. */
    fun tag(): String = listName

    /**
     * Returns the viewHolderTypes table itself, not a copy. For example,
     * viewHolderMap()[5]?.get("VIEW_HOLDER_KEY_CLASS") gives _TF_HM_Group's Java class, while a
     * type missing from the table, such as 11, gives null.
     */
    fun viewHolderMap(): Map<Int, Map<String, Any>> = viewHolderTypes
}
