/*
 * Holds fixed settings for the chat screen: its screen name, the steps of its flow, its receive
 * modes, a table from error status to dialog text and the toolbar layout. Everything lives in one
 * object, so the values are built once and shared by whoever reads them. The step names come in
 * start/end or tap/action pairs for loading the screen, adding a member, opening the map, posting
 * location and sending a chat.
 */
package chat

import app.data.ErrorCodes
import app.event3.ScreenId
import app.resource.Drawable2
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.toolbar.ToolBarProperties

object ChatScreenConfig {
    val chatScreenName: String = ScreenId.CHAT_SCREEN.name

    /**
     * Steps are grouped by flow: loading the screen first, then one group each for add member,
     * map, location posting and chat sending; within a group the names follow the order the flow
     * moves through.
     */
    enum class ChatScreenStep {
        NONE,
        CHECK_PRESENT_PARAMETER,

        FIND_ME, ON_FOUND_ME,
        FIND_GROUP, ON_FOUND_GROUP,
        LOAD_VIEW, INITIALIZED,

        ON_TAPPED_ADD_MEMBER, GO_ADD_MEMBER,

        ON_TAPPED_LOCATION, OPEN_MAP,

        ON_TAPPED_NOTIFY_LOCATION,
        START_LOCATION_PERMISSION, END_LOCATION_PERMISSION,

        SHOW_ENABLED_POST_LOCATION_CHAT, SHOW_NOT_PERMISSION_POST_LOCATION_CHAT,

        START_GET_NOTIFY_LOCATION, END_GET_NOTIFY_LOCATION, SHOW_ERROR_GET_NOTIFY_LOCATION,
        SHOW_CONFIRM_POST_LOCATION_CHAT, TAPPED_CONFIRM_POST_LOCATION_CHAT,
        START_POST_LOCATION_CHAT, END_POST_LOCATION_CHAT,

        ON_TAPPED_SEND, VALIDATE_INPUT, ON_VALIDATE_INPUT, SHOW_INVALIDATE_INPUT_DIALOG,
        START_POST_CHAT, END_POST_CHAT, SHOW_FAILED_POST_CHAT, COMPLETE_POST_CHAT,
    }

    enum class ChatReceiveMode {
        NONE,
        RECEIVE_CHAT
    }

    /**
     * Maps an API error status to the string resource shown in a dialog; network, timeout and
     * other errors all share the generic failed-chat text. If two statuses had the same value,
     * mapOf would keep only the last pair.
     */
    val errorDialogs: Map<Int, Int> = mapOf(
        ErrorCodes.ApiErrorCode.INVALID_INPUT_EMPTY_CHAT.status to StringResourceIds.dialog_chat_empty,
        ErrorCodes.ApiErrorCode.INVALID_INPUT_OVER_MAX_CHAT.status to StringResourceIds.dialog_chat_over_max,
        ErrorCodes.ApiErrorCode.NETWORK_ERROR.status to StringResourceIds.dialog_fail_chat,
        ErrorCodes.ApiErrorCode.TIMEOUT_ERROR.status to StringResourceIds.dialog_fail_chat,
        ErrorCodes.ApiErrorCode.OTHER_ERROR.status to StringResourceIds.dialog_fail_chat
    )

    /**
     * Values are typed Any, so readers must cast each entry; each button is its own map of image,
     * view id and action type, and the left and right button groups are lists.
     */
    val toolBarItems: Map<String, Any> = run {
        val toolbar = ToolBarProperties
        mapOf(
            toolbar.idKey to ViewIds.chat_tool_bar,
            toolbar.titleKey to StringResourceIds.chat_default_tool_bar_title,
            toolbar.leftButtonsKey to listOf(
                mapOf(
                    toolbar.buttonImageKey to Drawable2.img_icon_back_wh,
                    toolbar.buttonIdKey to ViewIds.tool_bar_back_button,
                    toolbar.buttonActionTypeKey to ToolBarProperties.ToolBarButtonType.BACK
                )
            ),
            toolbar.rightButtonsKey to listOf(
                mapOf(
                    toolbar.buttonImageKey to Drawable2.img_icon_reload_wh,
                    toolbar.buttonIdKey to ViewIds.tool_bar_reload_chat_button,
                    toolbar.buttonActionTypeKey to ToolBarProperties.ToolBarButtonType.RELOAD_CHAT
                )
            )
        )
    }
}
