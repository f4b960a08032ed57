/*
 * Static configuration for the disaster spot list screen: the steps of its flow as an enum, the
 * screen name taken from ScreenId, and the view types each mapped to a layout and a view-holder
 * class.
 */
package app.disaster.detail

import app.event3.ScreenId
import app.resource.LayoutRes
import jp.pririvel.consumer.android.screen.view.item.disastered_spot.view_holder._DdS_Group
import jp.pririvel.consumer.android.screen.view.item.disastered_spot.view_holder._DdS_Member
import jp.pririvel.consumer.android.screen.view.item.disastered_spot.view_holder._DdS_No_Member
import jp.pririvel.consumer.android.screen.view.item.disastered_spot.view_holder._DdS_Spot

object DisasterSpotListConfig {

    /**
     * Plain enum; its order is only declaration order, and no transitions between steps are
     * defined here.
     */
    enum class DisasterSpotStep {
        NONE,
        CHECK_PRESENT_PARAMETER,
        FIND_DISASTER,
        ON_FOUND_DISASTER,
        FIND_ME,
        ON_FOUND_ME,
        FIND_GROUP,
        ON_FOUND_GROUP,
        FIND_MEMBER,
        ON_FOUND_MEMBER,
        FIND_SPOT,
        ON_FOUND_SPOT,
        LOAD_VIEW,
        INITIALIZED,
        ON_FRONT,
        CHANGE_DISASTER,
        CHANGE_GROUP,
        CHANGE_MEMBER,
        CHANGE_SPOT,
        ON_TAPPED_SPOT_NAME,
        OPEN_MAP,
        SHOW_DIALOG_NO_OPEN_DIS_PURCHASE,
        ON_TAPPED_SHAKE,
        OPEN_WEB,
        OPEN_WEB_WITH_BROWSER,
        ON_TAPPED_ADD_SPOT,
        GO_ADD_SPOT
    }

    val ITEM_NAME = ScreenId.DISASTER_DETAIL_SPOT_LIST_ITEM.name
    val EMPTY_MAP = mapOf<Int, Int>()

    /**
     * View types are consecutive: GROUP 0, MEMBER 1, NO_MEMBER 2, SPOT 3; inserting one shifts the
     * later values and their keys below.
     */
    val TYPE_GROUP = 0
    val TYPE_MEMBER = TYPE_GROUP + 1
    val TYPE_NO_MEMBER = TYPE_MEMBER + 1
    val TYPE_SPOT = TYPE_NO_MEMBER + 1

    /**
     * Each view type maps to a map with keys VIEW_HOLDER_KEY_LAYOUT and VIEW_HOLDER_KEY_CLASS; a
     * type absent here has no layout or class to look up.
     */
    val VIEW_HOLDER_DEFINITIONS = mapOf(
        TYPE_GROUP      to mapOf<String,Any>(
            "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.disaster_detail_spot_group_view_holder,
            "VIEW_HOLDER_KEY_CLASS" to _DdS_Group::class.java),

        TYPE_MEMBER     to mapOf(
            "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.disaster_detail_spot_member_view_holder,
            "VIEW_HOLDER_KEY_CLASS" to _DdS_Member::class.java),

        TYPE_NO_MEMBER  to mapOf(
            "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.disaster_detail_spot_no_member_view_holder,
            "VIEW_HOLDER_KEY_CLASS" to _DdS_No_Member::class.java),

        TYPE_SPOT       to mapOf(
            "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.disaster_detail_spot_spot_view_holder,
            "VIEW_HOLDER_KEY_CLASS" to _DdS_Spot::class.java))

    fun getScreenName(): String = ITEM_NAME

    /**
     * Returns the same shared map on each call.
     */
    fun getViewHolderMap() = VIEW_HOLDER_DEFINITIONS
}
