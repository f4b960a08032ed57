/*
 * Holds the row-type setup for the group list of the weirdo detail screen. Five private integer
 * constants, 0 to 4, are exposed through read-only getters and used as keys of viewHolders. Each
 * type maps to a layout resource and a view holder class, stored under the keys
 * VIEW_HOLDER_KEY_LAYOUT and VIEW_HOLDER_KEY_CLASS. The item name, and the tag that returns it,
 * come from a ScreenId entry's name, and a nested enum lists the steps of the screen's flow.
 */
package weirdo.detail

import app.event3.ScreenId
import app.resource.LayoutRes
import jp.pririvel.consumer.android.screen.view.item.weirdo_group.view_holder._WdG_FAQ
import jp.pririvel.consumer.android.screen.view.item.weirdo_group.view_holder._WdG_Group
import jp.pririvel.consumer.android.screen.view.item.weirdo_group.view_holder._WdG_Member
import jp.pririvel.consumer.android.screen.view.item.weirdo_group.view_holder._WdG_NoLocation
import jp.pririvel.consumer.android.screen.view.item.weirdo_group.view_holder._WdG_NotSavedMember

/**
 * weirdo-detailのgroup用リストItem定義
 */
object WeirdoGroupItemConfig {

    /**
     * TYPE_GROUP
     */
    val typeGroup: Int
        get() = TYPE_GROUP

    /**
     * TYPE_MEMBER
     */
    val typeMember: Int
        get() = TYPE_MEMBER

    /**
     * TYPE_FAQ
     */
    val typeFaq: Int
        get() = TYPE_FAQ

    /**
     * TYPE_NO_LOCATION
     */
    val typeNoLocation: Int
        get() = TYPE_NO_LOCATION

    /**
     * TYPE_NOT_SAVED_MEMBER
     */
    val typeNotSavedMember: Int
        get() = TYPE_NOT_SAVED_MEMBER

    /**
     * Item名
     */
    val itemName: String = ScreenId.WEIRDO_DETAIL_GROUP_LIST_ITEM.name

    /**
     * typeに対応するデータセット
     */
    val emptyMap = emptyMap<Int, Int>()

    /**
     * typeに対応するViewHolder
     */
    val viewHolders = mapOf(
        WeirdoGroupItemConfig.TYPE_GROUP to mapOf(
            "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.weirdo_detail_group_group_view_holder,
            "VIEW_HOLDER_KEY_CLASS" to _WdG_Group::class.java
        ),
        WeirdoGroupItemConfig.TYPE_MEMBER to mapOf(
            "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.weirdo_detail_group_member_view_holder,
            "VIEW_HOLDER_KEY_CLASS" to _WdG_Member::class.java
        ),
        WeirdoGroupItemConfig.TYPE_FAQ to mapOf(
            "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.weirdo_detail_faq_view_holder,
            "VIEW_HOLDER_KEY_CLASS" to _WdG_FAQ::class.java
        ),
        WeirdoGroupItemConfig.TYPE_NO_LOCATION to mapOf(
            "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.weirdo_detail_group_no_location_view_holder,
            "VIEW_HOLDER_KEY_CLASS" to _WdG_NoLocation::class.java
        ),
        WeirdoGroupItemConfig.TYPE_NOT_SAVED_MEMBER to mapOf(
            "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.weirdo_detail_group_not_saved_member_view_holder,
            "VIEW_HOLDER_KEY_CLASS" to _WdG_NotSavedMember::class.java
        )
    )

    /**
     * Steps run from checking parameters, through finding the weirdo by article id, the group and
     * the member, to loading the view. They are followed by entries for location taps, opening the
     * map, the four no-open dialogs and opening the FAQ in the app or in a browser.
     */
    enum class ZentaNorStep {
        // NONE is declared first and so has ordinal 0.
        NONE,
        CHECK_PRESENT_PARAMETER,
        FIND_WEIRDO_BY_ARTICLE_ID,
        ON_FOUND_WEIRDO_BY_ARTICLE_ID,
        FIND_GROUP,
        ON_FOUND_GROUP,
        FIND_MEMBER,
        ON_FOUND_MEMBER,
        LOAD_VIEW,
        INITIALIZED,

        ON_TAPPED_LOCATION,
        OPEN_MAP,

        SHOW_DIALOG_NO_OPEN_ONLY_DISASTER,
        SHOW_DIALOG_NO_OPEN_NEVER,
        SHOW_DIALOG_NO_OPEN_NOT_LOCATION,
        SHOW_DIALOG_NO_OPEN_DIS_PURCHASE,

        ON_TAPPED_FAQ,
        OPEN_WEB_FAQ_WEIRDO_HISTORY,
        OPEN_WEB_FAQ_WEIRDO_HISTORY_WITH_BROWSER
    }

    /**
     * typeに対応する定数 group情報
     */
    private const val TYPE_GROUP = 0

    /**
     * typeに対応する定数 member情報
     */
    private const val TYPE_MEMBER = 1

    /**
     * typeに対応する定数 faqへの導線
     */
    private const val TYPE_FAQ = 2

    /**
     * typeに対応する定数 大体の位置
     */
    private const val TYPE_NO_LOCATION = 3

    /**
     * typeに対応する定数 未保存のmember
     */
    private const val TYPE_NOT_SAVED_MEMBER = 4

    /** Tag of the group detail's requests. */
    val tag: String get() = itemName

    /**
     * Returns the viewHolders map itself; a caller picks the inner map by row type, then reads the
     * layout and class by their string keys, casting them because the values are typed Any.
     */
    fun viewHolderMap(): Map<Int, Map<String, Any>> = viewHolders
}
