/*
 * Holds the fixed toolbar description for the locate-member screen as a map keyed by
 * ToolBarProperties keys, plus enums for map mode, toolbar actions and targets. Kotlin builds the
 * map once in init when the object is first accessed. The screen name is reused for both the
 * toolbar tag and screenName.
 */
package app.findme

import app.resource.Drawable2
import app.toolbar.ToolBarProperties

object LocateMemberToolbar {
    /**
     * Enum name gives the declared identifier string; this must stay declared above init, because
     * object properties initialize in textual order and init reads it for the tag.
     */
    val LOCATE_MEMBER_SCREEN_NAME = app.event3.ScreenId.LOCATE_MEMBER_SCREEN.name

    /**
     * Assigned only in init; values are resource ids, the screen name and button lists, with each
     * button a map of image, id and action type.
     */
    val toolbarItems: Map<String, Any>


    /**
     * Has no backing field; each read returns LOCATE_MEMBER_SCREEN_NAME.
     */
    val screenName: String
        get() {
            return LOCATE_MEMBER_SCREEN_NAME
        }

    /**
     * The result is one back button on the left and one reload-member-location button on the
     * right.
     */
    init {
        // rightButtonsKey is set twice; the later reload-button list replaces the empty one
        toolbarItems = mapOf<String, Any>(
            ToolBarProperties.idKey to app.resource.ViewIds.locate_member_tool_bar,
            ToolBarProperties.tagKey to LOCATE_MEMBER_SCREEN_NAME,
            ToolBarProperties.titleKey to app.resource.StringResourceIds.locate_member_tool_bar_title,
            ToolBarProperties.rightButtonsKey to listOf<Map<String, Any>>(),
            ToolBarProperties.leftButtonsKey to listOf(
                mapOf<String, Any>(
                    ToolBarProperties.buttonImageKey to app.resource.Drawable2.img_icon_back_wh,
                    ToolBarProperties.buttonIdKey to app.resource.ViewIds.tool_bar_back_button,
                    ToolBarProperties.buttonActionTypeKey to ToolBarProperties.ToolBarButtonType.BACK
                )
            ),
            ToolBarProperties.rightButtonsKey to listOf(
                mapOf(
                    ToolBarProperties.buttonImageKey to Drawable2.img_icon_reload_wh,
                    ToolBarProperties.buttonIdKey to app.resource.ViewIds.tool_bar_reload_member_location_button,
                    ToolBarProperties.buttonActionTypeKey to ToolBarProperties.ToolBarButtonType.RELOAD_MEMBER_LOCATION
                )
            )
        )
    }

    /**
     * Two display states; nothing in this object switches between them.
     */
    enum class MapMode {
        DEFAULT,
        EXPAND
    }

    /**
     * Many values pair a trigger with its outcome, such as FIND_ME with ON_FOUND_ME or
     * START_REQUEST_PURCHASE with END_REQUEST_PURCHASE; ordinals follow declaration order, so
     * inserting a value shifts every later ordinal.
     */
    enum class ToolbarAction {
        NONE,
        CHECK_PRESENT_PARAMETER,
        REQUEST_PUT_BATTERY,
        FIND_ME,
        ON_FOUND_ME,
        FIND_GROUP,
        ON_FOUND_GROUP,
        FIND_MEMBER,
        ON_FOUND_MEMBER,
        FIND_WEIRDO_AVAILABLE,
        ON_FOUND_WEIRDO_AVAILABLE,
        FIND_APP_SETTING,
        ON_FOUND_APP_SETTING,
        FIND_WEIRDO_HISTORY_FOR_LOCATE_MEMBER,
        ON_FOUND_WEIRDO_HISTORY_FOR_LOCATE_MEMBER,
        LOAD_VIEW,
        INITIALIZED,
        ON_TOOLBAR_RELOAD_COMPLETE,
        ON_TAPPED_LIST_ITEM,
        SHOW_UNAVAILABLE_GROUP_ALERT,
        SHOW_UNAVAILABLE_GROUP_ALERT_FOR_GV,
        CHANGE_MEMBER,
        CHANGE_GROUP,
        CHANGE_EMERGENCY_STATUS,
        TAPPED_REQUEST_UPDATE_LOCATION_BUTTON,
        SHOW_REQUEST_UPDATE_LOCATION_DIALOG,
        TAPPED_CONFIRM_REQUEST_UPDATE_LOCATION_DIALOG,
        START_REQUEST_UPDATE_LOCATION,
        END_REQUEST_UPDATE_LOCATION,
        SHOW_FAILED_REQUEST_UPDATE_LOCATION_DIALOG,
        SHOW_COMPLETE_REQUEST_UPDATE_LOCATION_DIALOG,
        TAPPED_UPDATE_LOCATION,
        START_LOCATION_PERMISSION,
        END_LOCATION_PERMISSION,
        SHOW_NOT_PERMISSION_DIALOG,
        START_UPDATE_LOCATION,
        END_UPDATE_LOCATION,
        SHOW_FAIL_UPDATE_LOCATION_DIALOG,
        SHOW_SUCCESS_UPDATE_LOCATION_DIALOG,
        TAPPED_WEIRDO_DETAIL_BUTTON,
        SHOW_WEIRDO_DETAIL_DIALOG,
        TAPPED_FAQ_BUTTON,
        OPEN_WEB_FAQ,
        OPEN_WEB_FAQ_IN_BROWSER,
        TAPPED_EXPAND_MAP_BUTTON,
        EXPAND_MAP,
        TAPPED_COMPRESS_MAP_BUTTON,
        COMPRESS_MAP,
        TAPPED_MEMBER_MARKER,
        TAPPED_WEIRDO_MARKER,
        UPDATE_MISSION_ACCOMPLISH,
        ON_UPDATED_MISSION_ACCOMPLISH,
        TAPPED_ADD_MEMBER_LINK,
        TAPPED_ADD_MEMBER_HERE_BUTTON,
        GO_ADD_MEMBER,
        ON_TAPPED_PURCHASE,
        GO_DESCRIBE_PREMIUN,
        ON_TAPPED_REQUEST_PURCHASE,
        START_REQUEST_PURCHASE,
        END_REQUEST_PURCHASE,
        SHOW_FAILED_REQUEST_PURCHASE_DIALOG,
        SHOW_COMPLETE_REQUEST_PURCHASE_DIALOG
    }

    /**
     * NONE is declared first, so it has ordinal 0.
     */
    enum class ToolbarTarget {
        NONE,
        MEMBER,
        WEIRDO
    }

    val DEFAULT_PREFECTURE_MAP: Map<Int, Int> =
            emptyMap(
            )
}
