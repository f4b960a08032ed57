package app.locatemember

import app.event3.ScreenId
import app.resource.LayoutRes
import jp.pririvel.consumer.android.screen.view.screen.locate_member.list.view_holder._LM_Item

/** The member row list of the locate-member screen. */
object LocateMemberConfig {
    /** The one row type: a member's avatar and short name. */
    const val VIEW_TYPE = 0

    /** Key of the member list in the map a MemberListAction is built from. */
    const val RELOAD_ACTION = "LOCATE_MEMBER_RELOAD_MEMBERS"

    val listItemName: String = ScreenId.LOCATE_MEMBER_SCREEN_LIST_ITEM.name

    val viewHolders: Map<Int, Map<String, Any>> = mapOf(
        VIEW_TYPE to mapOf(
            "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.locate_member_member_view_holder,
            "VIEW_HOLDER_KEY_CLASS" to _LM_Item::class.java
        )
    )
}
