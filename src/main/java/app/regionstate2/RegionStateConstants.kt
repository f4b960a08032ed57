/*
 * Holds constants for the region state list screen: its screen name, tag strings for the setting,
 * request and confirm buttons, toolbar parameters, and the RegionStateEvent steps.
 */
package app.regionstate2

import app.event3.ScreenId
import app.resource.Drawable2
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.toolbar.ToolBarProperties

object RegionStateConstants {

    val screenName = ScreenId.REGION_STATE_LIST_SCREEN.name

    val settingTag = "VIEW_TAG_SETTING_BUTTON"

    val requestTag = "VIEW_TAG_REQUEST_BUTTON"

    val confirmTag = "VIEW_TAG_CONFIRM_BUTTON"



    val idMap:Map<Int,Int>  = mapOf()

    /**
     * rightButtonsKey appears twice, and mapOf keeps the last value for a repeated key, so the
     * right side gets the reload button list and the empty list is dropped. The left side holds
     * only the back button. The toolbar tag is screenName, and the title comes from the region
     * state string resource.
     */
    val toolbarParams = mapOf<String,Any>(
        ToolBarProperties.idKey to ViewIds.region_state_list_tool_bar,
        ToolBarProperties.tagKey to screenName,
        ToolBarProperties.titleKey to StringResourceIds.region_state_list_toolbar_title,
        ToolBarProperties.rightButtonsKey to listOf<Map<String,Any>>(),
        ToolBarProperties.leftButtonsKey to listOf <Map<String,Any>>(
            mapOf(
                ToolBarProperties.buttonImageKey to Drawable2.img_icon_back_wh,
                ToolBarProperties.buttonIdKey to ViewIds.tool_bar_back_button,
                ToolBarProperties.buttonActionTypeKey to ToolBarProperties.ToolBarButtonType.BACK
            )
        ),
        ToolBarProperties.rightButtonsKey to listOf <Map<String,Any>>(
            mapOf(
                ToolBarProperties.buttonImageKey to Drawable2.img_icon_reload_wh,
                ToolBarProperties.buttonIdKey to ViewIds.tool_bar_reload_button,
                ToolBarProperties.buttonActionTypeKey to ToolBarProperties.ToolBarButtonType.RELOAD
            )
        )
    )

    /**
     * Events include FIND_ steps paired with ON_FOUND_ results, ON_TAPPED_ events for taps, START_
     * and END_ around the purchase request, and GO_ events named after destinations.
     */
    enum class RegionStateEvent{
        NONE,
        FIND_ME,
        ON_FOUND_ME,
        FIND_GROUP,
        ON_FOUND_GROUP,
        FIND_MEMBER,
        ON_FOUND_MEMBER,
        LOAD_VIEW,
        INITIALIZED,
        ON_FRONT,
        CHANGE_ME,
        CHANGE_GROUP,
        ON_TAPPED_REGION_STATE,
        GO_REGION_STATE_DETAIL,
        ON_TAPPED_SETTING_BUTTON,
        SHOW_NOT_LEADER_DIALOG,
        GO_SELECT_LIST,
        GO_SETTING_REGION_STATE,
        ON_TAPPED_REQUEST_BUTTON,
        START_REQUEST_PURCHASE,
        END_REQUEST_PURCHASE,
        SHOW_FAILED_REQUEST_PURCHASE_DIALOG,
        SHOW_COMPLETE_REQUEST_PURCHASE_DIALOG,
        ON_TAPPED_PREMIUM_COURSE_LINK,
        GO_SELECT,
        GO_DESCRIBE_PREMIUN,
        ON_TAPPED_CONFIRM_PREMIUM_COURSE_BUTTON,
        ON_TOOLBAR_RELOAD_COMPLETE,
    }
}
