/*
 * Collects the fixed settings for the password-reset screen in one object, following the same
 * layout as the email-change screen. It holds a screen name, a table from API error status codes
 * to dialog message string IDs, a toolbar with a back button, parameters for three input fields
 * (new password, confirmation and setting code), and parameters for the reset button. Fields and
 * buttons are described by maps with string keys, so the keys must match whatever reads them. The
 * nested enum lists the action names for the screen.
 */
package app.resetpassword

import android.text.InputType
import app.data.ErrorCodes
import app.event3.AccountApiRequest
import app.event3.ExtraKey
import app.event3.ScreenId
import app.input.validation.ValidationParameter
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.toolbar.ToolBarProperties

object ResetPasswordScreenConfig {
    val screenName = ScreenId.RESETTING_PASSWORD_SCREEN.name
    /**
     * Several codes share one message. Too-short and too-long passwords both show the length
     * message. Network and timeout errors both show the generic failure message. An invalid API
     * path shows the same invalid-code message as an invalid setting code. mapOf keeps the later
     * pair if two statuses are equal.
     */
    val errorMessages: Map<Int,Int> =
            mapOf(
                ErrorCodes.ApiErrorCode.INVALID_INPUT_EMPTY_PASSWORD.status to StringResourceIds.dialog_reset_password_password_empty,
                ErrorCodes.ApiErrorCode.INVALID_INPUT_UNDER_MIN_PASSWORD.status to StringResourceIds.dialog_reset_password_password_length_invalid,
                ErrorCodes.ApiErrorCode.INVALID_INPUT_OVER_MAX_PASSWORD.status to StringResourceIds.dialog_reset_password_password_length_invalid,
                ErrorCodes.ApiErrorCode.INVALID_INPUT_FORMAT_PASSWORD.status to StringResourceIds.dialog_reset_password_password_format_invalid,
                ErrorCodes.ApiErrorCode.INVALID_INPUT_UNMATCH_PASSWORD.status to StringResourceIds.dialog_reset_password_password_unmatch,
                ErrorCodes.ApiErrorCode.INVALID_INPUT_EMPTY_SETTING_CODE.status to StringResourceIds.dialog_reset_password_code_empty,
                ErrorCodes.ApiErrorCode.INVALID_INPUT_FORMAT_SETTING_CODE.status to StringResourceIds.dialog_reset_password_code_format_invalid,
                ErrorCodes.ApiErrorCode.NETWORK_ERROR.status to StringResourceIds.dialog_reset_password_fail_reset_password,
                ErrorCodes.ApiErrorCode.TIMEOUT_ERROR.status to StringResourceIds.dialog_reset_password_fail_reset_password,
                ErrorCodes.ApiErrorCode.API_USER_SETTING_CODE_INVALID.status to StringResourceIds.dialog_reset_password_invalid_code,
                ErrorCodes.ApiErrorCode.API_USER_SETTING_CODE_EXPIRED.status to StringResourceIds.dialog_reset_password_expired_code,
                ErrorCodes.ApiErrorCode.API_INVALID_PATH.status to StringResourceIds.dialog_reset_password_invalid_code,
            )
    val toolbarParams: Map<String, Any?> =
            ToolBarProperties.buildBackToolBar(
                StringResourceIds.reset_password_tool_bar_title,
            )
    /**
     * Each entry is keyed by a field's view ID. Both password fields combine the text class with
     * the password variation flag. The confirmation field uses the NO_CHECK input kind and has no
     * API_PARAMETER_KEY entry, unlike the other two fields. The new-password field and the
     * setting-code field carry API_NEW_PASSWORD and API_SETTING_CODE as their keys. The
     * setting-code field uses the email-address variation. Every field has an empty free-field
     * map.
     */
    val editTextParams: Map<Int,Any?> =
            mapOf(
                ViewIds.reset_password_edit_text_password to
                        mapOf(
                            "INPUT_TYPE" to (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD),
                            "PLACEHOLDER" to StringResourceIds.reset_password_placeholder_password,
                            "VALIDATE_FREE_FIELD" to mapOf<Int, Boolean>(),
                            "VALIDATE_INPUT_KIND" to ValidationParameter.InputKind.PASSWORD,
                            "API_PARAMETER_KEY" to ExtraKey.API_NEW_PASSWORD.name,
                        ),
                ViewIds.reset_password_edit_text_confirmation_password to
                        mapOf(
                            "INPUT_TYPE" to (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD),
                            "PLACEHOLDER" to StringResourceIds.reset_password_placeholder_confirmation_password,
                            "VALIDATE_FREE_FIELD" to mapOf<Int, Boolean>(),
                            "VALIDATE_INPUT_KIND" to ValidationParameter.InputKind.NO_CHECK,
                        ),
                ViewIds.reset_password_edit_text_code to
                        mapOf(
                            "INPUT_TYPE" to (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS),
                            "PLACEHOLDER" to StringResourceIds.reset_password_placeholder_code,
                            "VALIDATE_FREE_FIELD" to mapOf<Int, Boolean>(),
                            "VALIDATE_INPUT_KIND" to ValidationParameter.InputKind.SETTING_CODE,
                            "API_PARAMETER_KEY" to ExtraKey.API_SETTING_CODE.name,
                        ),
            )
    /**
     * The push type is the id of the reset-password account request. The text and the view ID come
     * from matching reset_password_button_reset resources.
     */
    val buttonParams: Map<String,Any?> =
            mapOf(
                "ID" to ViewIds.reset_password_button_reset,
                "PUSH_TYPE" to AccountApiRequest.PUT_RESET_PASSWORD.id,
                "TEXT" to StringResourceIds.reset_password_button_reset,
            )

    /**
     * The constants mirror part of the email-change action list, but there is no lookup step
     * before LOAD_VIEW; a CHECK_PRESENT_PARAMETER constant appears after NONE instead. Ordinals
     * follow the declaration order.
     */
    enum class ResetPasswordAction {
        NONE,
        CHECK_PRESENT_PARAMETER,
        LOAD_VIEW,
        INITIALIZED,
        SHOW_INVALIDATE_RESET_PASSWORD_DIALOG,
        ALLOW_EXECUTE,
        SHOW_FAIL_RESET_PASSWORD_DIALOG,
        SHOW_SUCCESS_RESET_PASSWORD_DIALOG,
        TAPPED_SUCCESS_RESET_PASSWORD_DIALOG_OK,
        BACK_TO_SCREEN,
    }
}
