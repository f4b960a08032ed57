/*
 * Holds fixed settings for the family home screen's emergency view: name strings, an empty icon
 * map, a toolbar description built from nested maps keyed by ToolBarProperties constants, and an
 * enum of screen actions. The getters at the end give other names for three of those values.
 */
package app.emergency

import app.event3.ScreenId
import app.resource.ViewIds
import app.toolbar.ToolBarProperties

object EmergencyToolbarConfig {

    /**
     * Takes the name of the ScreenId constant, so renaming that constant changes this tag and
     * stateTag with it.
     */
    val familyHomeItemName: String = ScreenId.FAMILY_HOME_ITEM.name

    val emergencySuperButtonViewTag: String = "VIEW_TAG_EMERGENCY_SUPER_BUTTON"

    /**
     * Empty, so every lookup by key returns null.
     */
    val iconMap = emptyMap<Int, Int>()

    /**
     * Values are typed Any, so readers must cast them back: the id, tag and image are resource
     * values, and the button lists hold string-keyed maps. There are no left buttons, and the
     * right list has reload-with-location first and go-here second. Each button map pairs an
     * image, a view id and an action type.
     */
    val toolbarItems: Map<String, Any> = mapOf(
        ToolBarProperties.idKey to ViewIds.family_home_tool_bar,
        ToolBarProperties.tagKey to familyHomeItemName,
        ToolBarProperties.imageKey to app.resource.Drawable2.img_toolbar_logo,
        ToolBarProperties.leftButtonsKey to emptyList<Map<String, Any>>(),
        ToolBarProperties.rightButtonsKey to listOf(
            mapOf(
                ToolBarProperties.buttonImageKey to app.resource.Drawable2.img_icon_reload_wh,
                ToolBarProperties.buttonIdKey to ViewIds.tool_bar_reload_with_location_button,
                ToolBarProperties.buttonActionTypeKey to ToolBarProperties.ToolBarButtonType.RELOAD_WITH_LOCATION
            ),
            mapOf(
                ToolBarProperties.buttonImageKey to app.resource.Drawable2.img_icon_send_wh,
                ToolBarProperties.buttonIdKey to ViewIds.tool_bar_here_button,
                ToolBarProperties.buttonActionTypeKey to ToolBarProperties.ToolBarButtonType.GO_HERE_BUTTON
            )
        )
    )

    /**
     * Constants are ordered, so adding or moving one shifts the ordinal of every later constant.
     */
    enum class EmergencyAction {
        NONE,
        FIND_ME,
        ON_FOUND_ME,
        FIND_GROUP,
        ON_FOUND_GROUP,
        FIND_MEMBER,
        ON_FOUND_MEMBER,
        FIND_EMERGENCY_STATUS,
        ON_FOUND_EMERGENCY_STATUS,
        FIND_LAST_TIME_EMERGENCY_FOR_EARTHQUAKE,
        ON_FOUND_LAST_TIME_EMERGENCY_FOR_EARTHQUAKE,
        LOAD_VIEW,
        IF_NEEDED_SHOW_SUGGEST_MEMBER_STATUS_DIALOG,
        SHOW_SUGGEST_MEMBER_STATUS_DIALOG,
        ON_OK_SHOW_SUGGEST_MEMBER_STATUS_DIALOG,
        INITIALIZED,
        CHANGE_ME,
        CHANGE_MEMBER,
        CHANGE_EMERGENCY_MODE,
        ON_TOOLBAR_RELOAD_COMPLETE,
        ON_TOOLBAR_GO_HERE_BUTTON_COMPLETE,
        ON_TAPPED_SETTING_GROUP,
        GO_SETTING_GROUP,
        ON_TAPPED_CHAT,
        SHOW_GROUP_EXPIRED_DIALOG_FOR_CHAT_OPEN,
        GO_CHAT,
        ON_TAPPED_LOCATE_MEMBER,
        GO_LOCATE_MEMBER,
        ON_TAPPED_ADD_MEMBER,
        GO_ADD_MEMBER,
        ON_TAPPED_MEMBER_PROFILE,
        ON_TAPPED_MEMBER_AVATAR,
        GO_MEMBER_PROFILE,
        ON_TAPPED_LOCATION,
        OPEN_MAP,
        SHOW_DIALOG_NO_OPEN_ONLY_DISASTER,
        SHOW_DIALOG_NO_OPEN_NEVER,
        SHOW_DIALOG_NO_OPEN_NOT_LOCATION,
        SHOW_DIALOG_NO_OPEN_DIS_PURCHASE,
        ON_TAPPED_HEAVY_RAIN_LEVEL,
        OPEN_WEB_FAQ_HEAVY_RAIN,
        OPEN_WEB_FAQ_HEAVY_RAIN_WITH_BROWSER,
        ON_TAPPED_SAFE_BUTTON,
        SHOW_SAFE_DIALOG,
        ON_RESULT_SAFE_DIALOG,
        START_SAFE,
        START_HELP,
        ON_TAPPED_HOW_TO_USE,
        GO_HOW_TO_USE,

        ON_TAPPED_D_POINT_CAMPAIGN,
        GO_GV_D_POINT,
    }

    /** Tag of the home screen's requests, and the prefix of its colour-change keys. */
    val stateTag: String get() = familyHomeItemName

    /**
     * Another name for emergencySuperButtonViewTag, read fresh on each access.
     */
    val indexDetail: String get() = emergencySuperButtonViewTag

    /**
     * Returns the toolbarItems instance itself rather than building a new map on each call.
     */
    val toolBarTag: Map<String, Any> get() = toolbarItems
}
