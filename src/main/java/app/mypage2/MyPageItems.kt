/*
 * Holds the fixed rows for a list screen. Each row is a map keyed by the strings TEXT, IMAGE,
 * ACTION_TYPE and VIEW_TYPE, and the integer view type picks a layout and a view holder class from
 * viewHolders. Small section lists are joined with + into four ready-made row sequences, which
 * differ in whether the premium rows appear and which account rows follow. A separate hand-built
 * fullSettingItems list stands beside them. Values are typed Any, so readers must cast them to the
 * type they expect. A nested Event enum supplies named constants.
 */
package app.mypage2

import app.event3.ScreenId
import app.resource.Drawable2
import app.resource.LayoutRes
import app.resource.StringResourceIds
import app.screen.list.ToolTags
import jp.pririvel.consumer.android.screen.view.item.my_page.list.view_holder._MP_Banner
import jp.pririvel.consumer.android.screen.view.item.my_page.list.view_holder._MP_Dummy
import jp.pririvel.consumer.android.screen.view.item.my_page.list.view_holder._MP_Menu
import jp.pririvel.consumer.android.screen.view.item.my_page.list.view_holder._MP_PremiumDate
import jp.pririvel.consumer.android.screen.view.item.my_page.list.view_holder._MP_PremiumMenu
import jp.pririvel.consumer.android.screen.view.item.my_page.list.view_holder._MP_Title

/**
 * Kotlin initialises this object once, on first access, and runs the property initialisers from
 * top to bottom. The joined lists further down read the section lists above them, so those
 * sections must stay declared first.
 */
object MyPageItems {

    /**
     * Taken from the name of the ScreenId constant, so renaming that constant changes this string
     * too.
     */
    val itemName: String = ScreenId.MY_PAGE_ITEM_LIST_ITEM.name

    /**
     * Empty, so a lookup for any view type returns null.
     */
    val spanCounts: Map<Int, Int> = emptyMap()

    // View type -> layout and view holder class used for that row
    val viewHolders: Map<Int, Map<String, Any>> = mapOf(
            0 to mapOf(
                    Pair("VIEW_HOLDER_KEY_LAYOUT", LayoutRes.my_page_menu_view_holder),
                    Pair("VIEW_HOLDER_KEY_CLASS", _MP_Menu::class.java)),
            1 to mapOf(
                    Pair("VIEW_HOLDER_KEY_LAYOUT", LayoutRes.my_page_title_view_holder),
                    Pair("VIEW_HOLDER_KEY_CLASS", _MP_Title::class.java)),
            2 to mapOf(
                    Pair("VIEW_HOLDER_KEY_LAYOUT", LayoutRes.my_page_menu_view_holder),
                    Pair("VIEW_HOLDER_KEY_CLASS", _MP_PremiumMenu::class.java)),
            3 to mapOf(
                    Pair("VIEW_HOLDER_KEY_LAYOUT", LayoutRes.my_page_premium_date_view_holder),
                    Pair("VIEW_HOLDER_KEY_CLASS", _MP_PremiumDate::class.java)),
            4 to mapOf(
                    Pair("VIEW_HOLDER_KEY_LAYOUT", LayoutRes.my_page_dummy_view_holder),
                    Pair("VIEW_HOLDER_KEY_CLASS", _MP_Dummy::class.java)),
            5 to mapOf(
                    Pair("VIEW_HOLDER_KEY_LAYOUT", LayoutRes.my_page_banner_view_holder),
                    Pair("VIEW_HOLDER_KEY_CLASS", _MP_Banner::class.java)))

    /**
     * Six menu rows, all of view type 0, so each is bound by _MP_Menu with the menu layout. Any
     * VIEW_TYPE value must be a key of viewHolders, because an Int with no entry there finds no
     * layout or class.
     */
    val settingItems: List<Map<String, Any>> = listOf(
            mapOf(
                    Pair("TEXT", StringResourceIds.my_page_setting_group_text),
                    Pair("IMAGE", Drawable2.img_mypage_setting_group),
                    Pair("ACTION_TYPE", ToolTags.UiAction.SETTING_GROUP),
                    Pair("VIEW_TYPE", 0)),
            mapOf(
                    Pair("TEXT", StringResourceIds.my_page_create_group_text),
                    Pair("IMAGE", Drawable2.img_mypage_create_group),
                    Pair("ACTION_TYPE", ToolTags.UiAction.CREATE_GROUP),
                    Pair("VIEW_TYPE", 0)),
            mapOf(
                    Pair("TEXT", StringResourceIds.my_page_join_group_text),
                    Pair("IMAGE", Drawable2.img_mypage_join_group),
                    Pair("ACTION_TYPE", ToolTags.UiAction.JOIN_GROUP),
                    Pair("VIEW_TYPE", 0)),
            mapOf(
                    Pair("TEXT", StringResourceIds.my_page_notification_setting_text),
                    Pair("IMAGE", Drawable2.img_mypage_setting_notification),
                    Pair("ACTION_TYPE", ToolTags.UiAction.NOTIFICATION_SETTING),
                    Pair("VIEW_TYPE", 0)),
            mapOf(
                    Pair("TEXT", StringResourceIds.my_page_device_setting_text),
                    Pair("IMAGE", Drawable2.img_mypage_setting),
                    Pair("ACTION_TYPE", ToolTags.UiAction.DEVICE_SETTING),
                    Pair("VIEW_TYPE", 0)),
            mapOf(
                    Pair("TEXT", StringResourceIds.my_page_information_text),
                    Pair("IMAGE", Drawable2.img_mypage_information),
                    Pair("ACTION_TYPE", ToolTags.UiAction.INFORMATION),
                    Pair("VIEW_TYPE", 0)))

    /**
     * Three rows. A type 1 title row has text only. A type 2 row shares the menu layout with type
     * 0 but is bound by _MP_PremiumMenu. A type 3 row is bound by _MP_PremiumDate. The title and
     * type 3 rows carry no IMAGE or ACTION_TYPE, so reading those keys from them gives null.
     */
    val premiumItems: List<Map<String, Any>> = listOf(
            mapOf(
                    Pair("TEXT", StringResourceIds.my_page_premium_title_text),
                    Pair("VIEW_TYPE", 1)),
            mapOf(
                    Pair("TEXT", StringResourceIds.my_page_premium_course_text),
                    Pair("IMAGE", Drawable2.img_mypage_premium),
                    Pair("ACTION_TYPE", ToolTags.UiAction.PREMIUM),
                    Pair("VIEW_TYPE", 2)),
            mapOf(
                    Pair("TEXT", StringResourceIds.my_page_premium_trial_text),
                    Pair("VIEW_TYPE", 3)))

    /**
     * A title row followed by two rows that have an image and an action but no VIEW_TYPE key.
     * Reading VIEW_TYPE from those two rows gives null, so their view type depends on how the
     * reader handles a missing key. Both rows use the same image and differ only in text and
     * action.
     */
    val accountRegisterItems: List<Map<String, Any>> = listOf(
            mapOf(
                    Pair("TEXT", StringResourceIds.my_page_account_title_text),
                    Pair("VIEW_TYPE", 1)),
            mapOf(
                    Pair("TEXT", StringResourceIds.my_page_register_account_text),
                    Pair("IMAGE", Drawable2.img_mypage_account),
                    Pair("ACTION_TYPE", ToolTags.UiAction.REGISTER_ACCOUNT)),
            mapOf(
                    Pair("TEXT", StringResourceIds.my_page_login_text),
                    Pair("IMAGE", Drawable2.img_mypage_account),
                    Pair("ACTION_TYPE", ToolTags.UiAction.LOGIN)))

    /**
     * Same title text as accountRegisterItems, followed by a single account-setting row. Each
     * joined list below uses either this section or that one, never both.
     */
    val accountSettingItems: List<Map<String, Any>> = listOf(
            mapOf(
                    Pair("TEXT", StringResourceIds.my_page_account_title_text),
                    Pair("VIEW_TYPE", 1)),
            mapOf(
                    Pair("TEXT", StringResourceIds.my_page_setting_account_text),
                    Pair("IMAGE", Drawable2.img_mypage_account),
                    Pair("ACTION_TYPE", ToolTags.UiAction.SETTING_ACCOUNT)))

    /**
     * A title row plus three action rows. As in the account sections, only the title row sets
     * VIEW_TYPE.
     */
    val helpItems: List<Map<String, Any>> = listOf(
            mapOf(
                    Pair("TEXT", StringResourceIds.my_page_prepare_title_text),
                    Pair("VIEW_TYPE", 1)),
            mapOf(
                    Pair("TEXT", StringResourceIds.my_page_how_to_use_text),
                    Pair("IMAGE", Drawable2.img_mypage_how_to_use),
                    Pair("ACTION_TYPE", ToolTags.UiAction.HOW_TO_USE)),
            mapOf(
                    Pair("TEXT", StringResourceIds.my_page_useful_link_text),
                    Pair("IMAGE", Drawable2.img_mypage_useful_link),
                    Pair("ACTION_TYPE", ToolTags.UiAction.USEFUL_LINK)),
            mapOf(
                    Pair("TEXT", StringResourceIds.my_page_ichain_text),
                    Pair("IMAGE", Drawable2.img_mypage_ichain),
                    Pair("ACTION_TYPE", ToolTags.UiAction.ICHAIN)))

    /**
     * A title row plus four action rows. This section comes last in every joined list, so its RULE
     * row ends each of them.
     */
    val supportItems: List<Map<String, Any>> = listOf(
            mapOf(
                    Pair("TEXT", StringResourceIds.my_page_qa_title_text),
                    Pair("VIEW_TYPE", 1)),
            mapOf(
                    Pair("TEXT", StringResourceIds.my_page_faq_text),
                    Pair("IMAGE", Drawable2.img_mypage_faq),
                    Pair("ACTION_TYPE", ToolTags.UiAction.FAQ)),
            mapOf(
                    Pair("TEXT", StringResourceIds.my_page_location_history_text),
                    Pair("IMAGE", Drawable2.img_mypage_location_history),
                    Pair("ACTION_TYPE", ToolTags.UiAction.LOCATION_HISTORY)),
            mapOf(
                    Pair("TEXT", StringResourceIds.my_page_about_text),
                    Pair("IMAGE", Drawable2.icon_setting_about),
                    Pair("ACTION_TYPE", ToolTags.UiAction.ABOUT)),
            mapOf(
                    Pair("TEXT", StringResourceIds.my_page_rule_text),
                    Pair("IMAGE", Drawable2.icon_setting_other),
                    Pair("ACTION_TYPE", ToolTags.UiAction.RULE)))


    /**
     * List + List builds a new list in operand order, so the sections appear in this order: 6
     * setting, 3 premium, 3 register/login, 4 help and 5 support rows, 21 in all.
     */
    val guestFullItems: List<Map<String, Any>> =
            settingItems + premiumItems + accountRegisterItems + helpItems + supportItems


    /**
     * Same as guestFullItems without the premium section: 6 + 3 + 4 + 5 = 18 rows.
     */
    val guestBasicItems: List<Map<String, Any>> =
            settingItems + accountRegisterItems + helpItems + supportItems


    /**
     * Uses the single account-setting row in place of the register and login rows: 6 + 3 + 2 + 4 +
     * 5 = 20 rows.
     */
    val memberFullItems: List<Map<String, Any>> =
            settingItems + premiumItems + accountSettingItems + helpItems + supportItems

    /**
     * memberFullItems without the premium rows: 6 + 2 + 4 + 5 = 17 rows.
     */
    val memberBasicItems: List<Map<String, Any>> =
            settingItems + accountSettingItems + helpItems + supportItems

    /**
     * Built directly rather than joined from the sections, with 12 rows. The rows at zero-based
     * positions 1 and 2 hold only VIEW_TYPE 4, which maps to _MP_Dummy, and stand where
     * settingItems has its create-group and join-group rows. Two type 1 title rows start the later
     * groups, and the other rows have no VIEW_TYPE key. It shares no row maps with the sections
     * above, so edits to those sections do not reach it.
     */
    val fullSettingItems: List<Map<String, Any>> = listOf(
            mapOf(
                    Pair("TEXT", StringResourceIds.my_page_setting_group_text),
                    Pair("IMAGE", Drawable2.img_mypage_setting_group),
                    Pair("ACTION_TYPE", ToolTags.UiAction.SETTING_GROUP)),
            mapOf(
                    Pair("VIEW_TYPE", 4)),
            mapOf(
                    Pair("VIEW_TYPE", 4)),
            mapOf(
                    Pair("TEXT", StringResourceIds.my_page_notification_setting_text),
                    Pair("IMAGE", Drawable2.img_mypage_setting_notification),
                    Pair("ACTION_TYPE", ToolTags.UiAction.NOTIFICATION_SETTING)),
            mapOf(
                    Pair("TEXT", StringResourceIds.my_page_device_setting_text),
                    Pair("IMAGE", Drawable2.img_mypage_setting),
                    Pair("ACTION_TYPE", ToolTags.UiAction.DEVICE_SETTING)),
            mapOf(
                    Pair("TEXT", StringResourceIds.my_page_information_text),
                    Pair("IMAGE", Drawable2.img_mypage_information),
                    Pair("ACTION_TYPE", ToolTags.UiAction.INFORMATION)),
            mapOf(
                    Pair("TEXT", StringResourceIds.my_page_prepare_title_text),
                    Pair("VIEW_TYPE", 1)),
            mapOf(
                    Pair("TEXT", StringResourceIds.my_page_how_to_use_text),
                    Pair("IMAGE", Drawable2.img_mypage_how_to_use),
                    Pair("ACTION_TYPE", ToolTags.UiAction.HOW_TO_USE)),
            mapOf(
                    Pair("TEXT", StringResourceIds.my_page_rule_title_text),
                    Pair("VIEW_TYPE", 1)),
            mapOf(
                    Pair("TEXT", StringResourceIds.my_page_location_history_text),
                    Pair("IMAGE", Drawable2.img_mypage_location_history),
                    Pair("ACTION_TYPE", ToolTags.UiAction.LOCATION_HISTORY)),
            mapOf(
                    Pair("TEXT", StringResourceIds.my_page_about_text),
                    Pair("IMAGE", Drawable2.icon_setting_about),
                    Pair("ACTION_TYPE", ToolTags.UiAction.ABOUT)),
            mapOf(
                    Pair("TEXT", StringResourceIds.my_page_rule_text),
                    Pair("IMAGE", Drawable2.icon_setting_other),
                    Pair("ACTION_TYPE", ToolTags.UiAction.RULE)))


    /**
     * The constants come in FIND_ and ON_FOUND_ pairs for me, group and push history, with
     * matching CHANGE_ entries at the end. Ordinals follow declaration order, so inserting a
     * constant shifts the ordinal of every constant after it.
     */
    enum class Event {
        // Declared first, so its ordinal is 0 and values()[0] returns it.
        NONE,
        FIND_ME,
        ON_FOUND_ME,
        FIND_GROUP,
        ON_FOUND_GROUP,
        FIND_PUSH_HISTORY,
        ON_FOUND_PUSH_HISTORY,
        LOAD_VIEW,
        INITIALIZED,
        CHANGE_ME,
        CHANGE_GROUP,
        CHANGE_PUSH_HISTORY
    }
}
