/*
 * Holds constants for the disaster-detail group list. These cover the row view types, their
 * layouts and view holder classes, and the steps of the screen flow.
 */
package app.dornelix

import app.event3.ScreenId
import jp.pririvel.consumer.android.screen.view.item.disastered_group.view_holder._DdG_Group
import jp.pririvel.consumer.android.screen.view.item.disastered_group.view_holder._DdG_Member
import jp.pririvel.consumer.android.screen.view.item.disastered_group.view_holder._DdG_No_Member

object DorneLixConfig {
    val emptyIntMap: Map<Int, Int> = emptyMap()
    val groupItemName: String = ScreenId.DISASTER_DETAIL_GROUP_LIST_ITEM.name
    /**
     * Row view types 0, 1 and 2 are the keys of viewHolderMap and select a layout and holder
     * class.
     */
    val typeGroup: Int = 0
    val typeMember: Int = 1
    val typeNoMember: Int = 2

    /**
     * Each entry pairs a layout resource with its view holder class under fixed string keys.
     * Adding a view type needs a new type constant and an entry here.
     */
    val viewHolderMap = mapOf<Int, Map<String, Any>>(
            typeGroup to mapOf(
                    "VIEW_HOLDER_KEY_LAYOUT" to app.resource.LayoutRes.disaster_detail_group_view_holder,
                    "VIEW_HOLDER_KEY_CLASS" to _DdG_Group::class.java
            ),
            typeMember to mapOf(
                    "VIEW_HOLDER_KEY_LAYOUT" to app.resource.LayoutRes.disaster_detail_member_view_holder,
                    "VIEW_HOLDER_KEY_CLASS" to _DdG_Member::class.java
            ),
            typeNoMember to mapOf(
                    "VIEW_HOLDER_KEY_LAYOUT" to app.resource.LayoutRes.disaster_detail_no_member_view_holder,
                    "VIEW_HOLDER_KEY_CLASS" to _DdG_No_Member::class.java
            )
    )

    /**
     * This enum names the stages of the disaster-detail flow, from parameter checks through
     * finding the disaster, group and member, to loading the view, changing the selection,
     * handling taps, and opening a map or web page.
     */
    enum class DisasterDetailStep {
        NONE,
        CHECK_PRESENT_PARAMETER,
        FIND_DISASTER,
        ON_FOUND_DISASTER,
        FIND_GROUP,
        ON_FOUND_GROUP,
        FIND_MEMBER,
        ON_FOUND_MEMBER,
        LOAD_VIEW,
        INITIALIZED,
        CHANGE_DISASTER,
        CHANGE_GROUP,
        CHANGE_MEMBER,
        ON_TAPPED_LOCATION,
        OPEN_MAP,
        SHOW_DIALOG_NO_OPEN_NEVER,
        SHOW_DIALOG_NO_OPEN_NOT_LOCATION,
        SHOW_DIALOG_NO_OPEN_DIS_PURCHASE,
        ON_TAPPED_SHAKE,
        OPEN_WEB,
        OPEN_WEB_WITH_BROWSER
    }
}
