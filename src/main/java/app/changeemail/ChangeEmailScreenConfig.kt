/*
 * Collects the fixed settings for the email-change screen in one object: its screen name, a table
 * from API error status codes to dialog message string IDs, a toolbar with a back button,
 * parameters for the single email input field, and parameters for the change button. Every value
 * is built once when the object is first accessed. Any reader of the parameter maps must use the
 * same string keys, such as "INPUT_TYPE" or "PUSH_TYPE".
 */
package app.changeemail

import android.text.InputType
import app.data.ErrorCodes
import app.event3.AccountApiRequest
import app.event3.ExtraKey
import app.event3.ScreenId
import app.input.validation.ValidationParameter
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.toolbar.ToolBarProperties

object ChangeEmailScreenConfig {
    val screenName = ScreenId.CHANGE_MAIL_SCREEN.name
    /**
     * The table is keyed by each error code's status integer. Network and timeout errors both map
     * to the same generic failure message. Because mapOf keeps only the last pair for a repeated
     * key, two codes with equal status values would leave just the later message.
     */
    val errorMessages: Map<Int, Int> =
            mapOf(
                ErrorCodes.ApiErrorCode.INVALID_INPUT_EMPTY_EMAIL.status to StringResourceIds.dialog_change_email_mail_empty,
                ErrorCodes.ApiErrorCode.INVALID_INPUT_FORMAT_EMAIL.status to StringResourceIds.dialog_change_email_mail_format_invalid,
                ErrorCodes.ApiErrorCode.INPUT_NO_CHANGE.status to StringResourceIds.dialog_change_email_mail_no_change,
                ErrorCodes.ApiErrorCode.NETWORK_ERROR.status to StringResourceIds.dialog_change_email_fail_change_email,
                ErrorCodes.ApiErrorCode.TIMEOUT_ERROR.status to StringResourceIds.dialog_change_email_fail_change_email,
                ErrorCodes.ApiErrorCode.API_USER_EMAIL_DUPLICATE.status to StringResourceIds.dialog_change_email_fail_email_duplicate,
            )
    val toolbarParams: Map<String, Any?> =
            ToolBarProperties.buildBackToolBar(
                StringResourceIds.change_email_tool_bar_title,
            )
    /**
     * The outer key is the field's view ID. The input type combines the text class flag and the
     * email-address variation flag with a bitwise or. The free-field map is empty.
     */
    val editTextParams: Map<Int,Any?> =
            mapOf(
                ViewIds.change_email_edit_text_email to
                        mapOf(
                            "INPUT_TYPE" to (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS),
                            "PLACEHOLDER" to StringResourceIds.change_email_placeholder_input_email,
                            "VALIDATE_FREE_FIELD" to mapOf<Int, Boolean>(),
                            "VALIDATE_INPUT_KIND" to ValidationParameter.InputKind.MAIL_ADDRESS,
                            "API_PARAMETER_KEY" to ExtraKey.API_EMAIL.name,
                        ),
            )
    /**
     * The push type is the id of the email-update account request.
     */
    val buttonParams: Map<String,Any?> =
            mapOf(
                "ID" to ViewIds.change_email_button_change,
                "PUSH_TYPE" to AccountApiRequest.PUT_EMAIL.id,
                "TEXT" to StringResourceIds.change_email_button_change,
            )

    /**
     * Any code that depends on ordinals gets them from the declaration order here, so inserting a
     * constant shifts the ordinals of every constant after it.
     */
    enum class ChangeEmailAction {
        NONE,
        FIND_ME,
        ON_FOUND_ME,
        LOAD_VIEW,
        INITIALIZED,
        SHOW_INVALIDATE_CHANGE_EMAIL_INPUT_DIALOG,
        ALLOW_EXECUTE,
        SHOW_FAIL_CHANGE_EMAIL_DIALOG,
        CERTAIN_ME,
        ON_CERTAIN_ME,
        SHOW_SUCCESS_CHANGE_EMAIL_DIALOG,
        TAPPED_SUCCESS_CHANGE_EMAIL_DIALIG_OK,
        BACK_SCREEN,
    }
}
