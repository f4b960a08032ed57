/*
 * Holds fixed values that the intro screen reads: its request tag, its state names, a toolbar map
 * with no left buttons and one right button, and a map from error status to dialog text. The three
 * error statuses listed all map to the same connection-failure text, and a status not in the map
 * gets null from a lookup.
 */
package app.intro

import app.data.ErrorCodes.ApiErrorCode
import app.event3.ScreenId
import app.resource.Drawable2
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.toolbar.ToolBarProperties

/** States, tag, toolbar and error dialogs of the intro screen. */
object IntroConstants {

    /**
     * Built from the enum constant's name, so it reads INTRO_SCREEN and follows any rename of that
     * constant.
     */
    val screenName: String = ScreenId.INTRO_SCREEN.name

    /**
     * The states carry names only, no data; group creation and sync each have start, end and
     * failure-dialog states.
     */
    enum class IntroState {
        NONE,
        LOAD_VIEW,
        INITIALIZED,
        ON_FRONT,
        ON_TOOLBAR_OPEN_INFORMATION,
        ON_TAPPED_START_BUTTON,
        START_CREATE_GROUP,
        END_CREATE_GROUP,
        SHOW_FAILED_CREATE_GROUP,
        SHOW_FINISH_APP_DIALOG,
        ON_OK_FINISH_APP,
        START_SYNC,
        END_SYNC,
        SHOW_FAIL_SYNC_DIALOG,
        ON_OK_RE_SYNC,
        GO_HOME,
        ON_TAPPED_JOIN_MEMBER,
        GO_JOIN_MEMBER
    }

    /** Toolbar with the title and the push-history button, whose tap comes back as OPEN_INFORMATION. */
    val toolbarParams: Map<String, Any> = mapOf(
        ToolBarProperties.idKey to ViewIds.appbar,
        ToolBarProperties.titleKey to StringResourceIds.intro_tool_bar_title,
        ToolBarProperties.leftButtonsKey to emptyList<Map<String, Any>>(),
        ToolBarProperties.rightButtonsKey to listOf(
            mapOf(
                ToolBarProperties.buttonImageKey to Drawable2.img_icon_navigation_push_history,
                ToolBarProperties.buttonIdKey to ViewIds.tool_bar_open_information_button,
                ToolBarProperties.buttonActionTypeKey to ToolBarProperties.ToolBarButtonType.OPEN_INFORMATION
            )
        )
    )

    /** Dialog text for a failed group creation, by error status. */
    val errorDialogs: Map<Int, Int> = mapOf(
        ApiErrorCode.NETWORK_ERROR.status to StringResourceIds.dialog_intro_fail_create_group_connection,
        ApiErrorCode.TIMEOUT_ERROR.status to StringResourceIds.dialog_intro_fail_create_group_connection,
        ApiErrorCode.API_NOT_STORE_USER.status to StringResourceIds.dialog_intro_fail_create_group_connection
    )
}
