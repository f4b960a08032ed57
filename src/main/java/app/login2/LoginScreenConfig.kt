/*
 * Holds fixed values for the login screen. The main one is the table that turns an error status
 * into the dialog message to show. It also holds toolbar parameters, built once with a back button
 * from the title resource, and the enums that name the login flow's steps and its exits.
 */
package app.login2

import app.data.ErrorCodes
import app.event3.ScreenId
import app.resource.StringResourceIds
import app.toolbar.ToolBarProperties

object LoginScreenConfig
{
    val viewTagMainButton = "VIEW_TAG_MAIN_BUTTON"
    val screenName: String = ScreenId.LOGIN_SCREEN.name
    val toolbarParameters: Map<String, Any> = ToolBarProperties.buildBackToolBar(
        title = StringResourceIds.login_tool_bar_title
    )

    // Keyed by each error code's status int, with each status mapped to a dialog string resource.
    // Several codes share a message: password under the minimum or over the maximum length gives
    // one length message. Network and timeout errors give one connection message. An unknown user
    // id or a wrong password gives one login-failure message. A status missing from the table
    // gives null on lookup.
    val validationMessages: Map<Int, Int> = mapOf(
        ErrorCodes.ApiErrorCode.INVALID_INPUT_EMPTY_EMAIL.status to StringResourceIds.dialog_login_mail_empty,
        ErrorCodes.ApiErrorCode.INVALID_INPUT_FORMAT_EMAIL.status to StringResourceIds.dialog_login_mail_format_invalid,
        ErrorCodes.ApiErrorCode.INVALID_INPUT_EMPTY_PASSWORD.status to StringResourceIds.dialog_login_password_empty,
        ErrorCodes.ApiErrorCode.INVALID_INPUT_UNDER_MIN_PASSWORD.status to StringResourceIds.dialog_login_password_length_invalid,
        ErrorCodes.ApiErrorCode.INVALID_INPUT_OVER_MAX_PASSWORD.status to StringResourceIds.dialog_login_password_length_invalid,
        ErrorCodes.ApiErrorCode.INVALID_INPUT_FORMAT_PASSWORD.status to StringResourceIds.dialog_login_password_format_invalid,
        ErrorCodes.ApiErrorCode.NETWORK_ERROR.status to StringResourceIds.dialog_login_fail_connection,
        ErrorCodes.ApiErrorCode.TIMEOUT_ERROR.status to StringResourceIds.dialog_login_fail_connection,
        ErrorCodes.ApiErrorCode.API_USER_ID_NOT_FOUND.status to StringResourceIds.dialog_login_fail_login,
        ErrorCodes.ApiErrorCode.API_USER_PASSWORD_INVALID.status to StringResourceIds.dialog_login_fail_login,
        ErrorCodes.ApiErrorCode.API_NOT_STORE_USER.status to StringResourceIds.dialog_login_not_store_user
    )

    val validateResultKey = "KEY_VALIDATE_RESULT"

    // Screen State
    enum class LoginState
    {
        NONE, CHECK_PRESENT_PARAMETER, LOAD_VIEW, INITIALIZED,
        ON_TAPPED_LOGIN, VALIDATE_LOGIN_INPUT, ON_VALIDATE_LOGIN_INPUT, SHOW_INVALIDATE_LOGIN_INPUT_DIALOG,
        START_LOGIN, END_LOGIN, SHOW_FAIL_LOGIN ,START_SYNC_FULL, END_SYNC_FULL, SHOW_FAIL_SYNC_FULL_DIALOG, SHOW_SUCCESS_SYNC_FULL_DIALOG,
        GO_HOME, ON_TAPPED_FORGET_PASSWORD, GO_RE_ISSUE_PASSWORD
    }

    // Screen Next Action
    enum class LoginDestination
    {
        BACK_SCREEN, GO_MAIN_TAB
    }
}
