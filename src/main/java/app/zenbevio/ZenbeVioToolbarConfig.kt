/*
 * Gathers constants for the weirdo-list screen: an event enum for its flow, the screen name, view
 * tag strings, an empty resource map and the toolbar layout map. The toolbar map gives an ID, the
 * screen name as its tag, a title, a back button on the left and buttons on the right.
 * rightButtonsKey appears twice in that mapOf. A repeated key keeps its last value, so the right
 * side holds the single reload button, not the empty list.
 */
package app.zenbevio

import app.event3.ScreenId
import app.resource.Drawable2
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.toolbar.ToolBarProperties

internal object ZenbeVioToolbarConfig {
    /**
     * Defines the steps as names only. FIND_ME, FIND_GROUP, FIND_MEMBER and FIND_WEIRDO_AVAILABLE
     * each have a matching ON_FOUND_ constant for the same target.
     */
    enum class ZenbeVioEvent {
        NONE,
        FIND_ME,
        ON_FOUND_ME,
        FIND_GROUP,
        ON_FOUND_GROUP,
        FIND_MEMBER,
        ON_FOUND_MEMBER,
        FIND_WEIRDO_AVAILABLE,
        ON_FOUND_WEIRDO_AVAILABLE,
        LOAD_VIEW,
        INITIALIZED,
        CHANGE_GROUP,
        CHANGE_MEMBER,
        CHANGE_SPOT,
        CHANGE_WEIRDO_AVAILABLE,
        ON_TAPPED_WEIRDO_DETAIL,
        GO_WEIRDO_DETAIL,
        ON_TAPPED_ADD_BUTTON,
        GO_SELECT_GROUP,
        GO_SPOT_LIST,
        ON_TOOLBAR_RELOAD_COMPLETE,
        ON_TAPPED_PREMIUM_LINK,
        ON_TAPPED_PREMIUM_BUTTON,
        DETERMINE_NEXT_STATE,
        GO_DESCRIBE_PREMIUM,
        ON_TAPPED_REQUEST_BUTTON,
        START_REQUEST_PURCHASE,
        END_REQUEST_PURCHASE,
        SHOW_COMPLETE_REQUEST_PURCHASE_DIALOG,
        SHOW_FAILED_REQUEST_PURCHASE_DIALOG
    }

    /**
     * Also used as the toolbar's tag, so the toolbar and the screen share one identifier.
     */
    val screenName = ScreenId.WEIRDO_LIST_SCREEN.name

    val viewAddButtonTag = "VIEW_ADD_BUTTON"
    //事前申込みボタン
    val viewPremiumButtonTag = "VIEW_TAG_PREMIUM_BUTTON"
    //正規登録ボタン
    val viewRequestButtonTag = "VIEW_TAG_REQUEST_BUTTON"

    val resourceIdMap: Map<Int,Int> = mapOf()

    //ツールバーの構成
    val toolbarItems = mapOf(
            ToolBarProperties.idKey to ViewIds.weirdo_list_tool_bar,
            ToolBarProperties.tagKey to screenName,
            ToolBarProperties.titleKey to StringResourceIds.weirdo_list_toolbar_title,
            //右側のボタンは空
            ToolBarProperties.rightButtonsKey to listOf<Map<String,Any>>(),

            //左側のボタン
            ToolBarProperties.leftButtonsKey to listOf(mapOf(
                    ToolBarProperties.buttonImageKey to Drawable2.img_icon_back_wh,
                    ToolBarProperties.buttonIdKey to ViewIds.tool_bar_back_button,
                    ToolBarProperties.buttonActionTypeKey to ToolBarProperties.ToolBarButtonType.BACK
            )),
            //右側のボタン
            ToolBarProperties.rightButtonsKey to listOf(mapOf(
                    ToolBarProperties.buttonImageKey to Drawable2.img_icon_reload_wh,
                    ToolBarProperties.buttonIdKey to ViewIds.tool_bar_reload_weirdo_button,
                    ToolBarProperties.buttonActionTypeKey to ToolBarProperties.ToolBarButtonType.RELOAD
            ))
    )
}
