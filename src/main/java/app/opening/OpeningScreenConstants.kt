/*
 * Holds the opening screen's event names, a lookup from API error status to the dialog text shown
 * when group creation fails, and the screen's name string.
 */
package app.opening

import app.data.ErrorCodes.ApiErrorCode
import app.event3.ScreenId
import app.resource.StringResourceIds

object OpeningScreenConstants {

    /**
     * Event names for the opening flow, several in pairs such as START_SYNC and END_SYNC, or a tap
     * event followed by its GO_ navigation event.
     */
    enum class OpeningEvent {
        NONE,
        LOAD,
        CHECK_INVALID_TOKEN_OR_USER_DELETED,
        SHOW_INVALID_TOKEN_DIALOG,
        INITIALIZED,
        START_BUTTON_TAPPED,
        FIND_ME,
        ON_FOUND_ME,
        USER_POST_CREATE,
        ON_USER_POST_CREATE,
        SHOW_ERROR_USER_POST_CREATE,
        SEND_INTRO_END,
        START_CREATE_GROUP,
        END_CREATE_GROUP,
        SHOW_FAILED_CREATE_GROUP,
        ON_OK_GO_INTRO,
        GO_INTRO,
        SHOW_FINISH_APP_DIALOG,
        ON_OK_FINISH_APP,
        START_SYNC,
        END_SYNC,
        SHOW_FAIL_SYNC_DIALOG,
        ON_OK_RE_SYNC,
        GO_HOME,
        LOGIN_BUTTON_TAPPED,
        GO_LOGIN,
        RULE_BUTTON_TAPPED,
        GO_RULE,
        JOIN_BUTTON_TAPPED,
        GO_JOIN_MEMBER
    }
    enum class TokenEvent {
        IS_TOKEN_INVALID
    }

    /**
     * エラーステータスごとの、グループ作成失敗時に表示するダイアログ文言
     */
    val errorDialogMap: Map<Int, Int> = mapOf(
        ApiErrorCode.NETWORK_ERROR.status to StringResourceIds.dialog_opening_fail_create_group_connection,
        ApiErrorCode.TIMEOUT_ERROR.status to StringResourceIds.dialog_opening_fail_create_group_connection,
        ApiErrorCode.API_NOT_STORE_USER.status to StringResourceIds.dialog_opening_fail_create_group_connection
    )

    /**
     * Taken from the ScreenId enum constant's name, so it equals the string OPENING_SCREEN.
     */
    val openingScreenName: String = ScreenId.OPENING_SCREEN.name
}
