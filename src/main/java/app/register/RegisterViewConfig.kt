/*
 * Gathers fixed settings for the account registration screen. These are its screen name, a lookup
 * from API error status to dialog text, the back toolbar, per-field input settings, the create
 * button and the list of screen actions. Because this is an object, every value is built once, on
 * first access, and the maps are read-only after that.
 */
package app.register

import android.view.inputmethod.EditorInfo
import app.data.ErrorCodes.ApiErrorCode
import app.event3.AccountApiRequest
import app.event3.ExtraKey
import app.event3.ScreenId
import app.input.validation.ValidationParameter
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.toolbar.ToolBarProperties

/**
 * 画面で使用する定数（コンフィグ）定義
 */
object RegisterViewConfig {
    val screenName: String = ScreenId.REGISTER_SCREEN.name

    /**
     * Keyed by each error's status value. Several statuses share one text: both password-length
     * errors use the length message, and the network and timeout errors both use the
     * create-account failure message. If two codes had the same status, mapOf would keep only the
     * later pair.
     */
    val errorMessages: Map<Int, Int> = mapOf(
        /* メールアドレス未入力*/
        ApiErrorCode.INVALID_INPUT_EMPTY_EMAIL.status to StringResourceIds.dialog_register_mail_empty,
        /* メールアドレス形式不正*/
        ApiErrorCode.INVALID_INPUT_FORMAT_EMAIL.status to StringResourceIds.dialog_register_mail_format_invalid,
        /* パスワード未入力*/
        ApiErrorCode.INVALID_INPUT_EMPTY_PASSWORD.status to StringResourceIds.dialog_register_password_empty,
        /* パスワード最小文字数未満*/
        ApiErrorCode.INVALID_INPUT_UNDER_MIN_PASSWORD.status to StringResourceIds.dialog_register_password_length_invalid,
        /* パスワード最大文字数超過*/
        ApiErrorCode.INVALID_INPUT_OVER_MAX_PASSWORD.status to StringResourceIds.dialog_register_password_length_invalid,
        /* パスワード形式不正*/
        ApiErrorCode.INVALID_INPUT_FORMAT_PASSWORD.status to StringResourceIds.dialog_register_password_format_invalid,
        /* パスワードの再確認不一致*/
        ApiErrorCode.INVALID_INPUT_UNMATCH_PASSWORD.status to StringResourceIds.dialog_register_password_unmatch,
        /* ネットワークエラー*/
        ApiErrorCode.NETWORK_ERROR.status to StringResourceIds.dialog_register_fail_create_account,
        /* タイムアウトエラー*/
        ApiErrorCode.TIMEOUT_ERROR.status to StringResourceIds.dialog_register_fail_create_account,
        /* メールアドレス重複*/
        ApiErrorCode.API_USER_EMAIL_DUPLICATE.status to StringResourceIds.dialog_register_fail_email_duplicate

    )

    /**
     * Built once by buildBackToolBar from the title string resource; its keys and values come from
     * that call.
     */
    val toolbarConfig: Map<String, Any> = ToolBarProperties.buildBackToolBar(StringResourceIds.register_tool_bar_title)

    /**
     * Keyed by view id; each entry is a string-keyed settings map, typed as Any, so readers must
     * cast it. INPUT_TYPE ORs a text class flag with a variation flag, so the two password fields
     * mask their input. Only the email and password entries carry API_PARAMETER_KEY; the
     * confirmation entry has none and uses the NO_CHECK kind.
     */
    val editTextConfigs: Map<Int, Any> = mapOf(
        ViewIds.register_edit_text_email to mapOf(
            "INPUT_TYPE" to (EditorInfo.TYPE_CLASS_TEXT or EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS),
            "PLACEHOLDER" to StringResourceIds.register_placeholder_input_email,
            "VALIDATE_FREE_FIELD" to mapOf<String, Any>(),
            "VALIDATE_INPUT_KIND" to ValidationParameter.InputKind.MAIL_ADDRESS,
            "API_PARAMETER_KEY" to ExtraKey.API_EMAIL.name
        ),
        ViewIds.register_edit_text_password to mapOf(
            "INPUT_TYPE" to (EditorInfo.TYPE_CLASS_TEXT or EditorInfo.TYPE_TEXT_VARIATION_PASSWORD),
            "PLACEHOLDER" to StringResourceIds.register_placeholder_password,
            "VALIDATE_FREE_FIELD" to mapOf<String, Any>(),
            "VALIDATE_INPUT_KIND" to ValidationParameter.InputKind.PASSWORD,
            "API_PARAMETER_KEY" to ExtraKey.API_NEW_PASSWORD.name
        ),
        ViewIds.register_edit_text_confirmation_password to mapOf(
            "INPUT_TYPE" to (EditorInfo.TYPE_CLASS_TEXT or EditorInfo.TYPE_TEXT_VARIATION_PASSWORD),
            "PLACEHOLDER" to StringResourceIds.register_placeholder_confirmation_password,
            "VALIDATE_FREE_FIELD" to mapOf<String, Any>(),
            "VALIDATE_INPUT_KIND" to ValidationParameter.InputKind.NO_CHECK
        )
    )

    /**
     * PUSH_TYPE holds the id of the PUT_ACCOUNT request, which links the create button to that
     * account call.
     */
    val buttonConfig: Map<String, Any> = mapOf(
        "ID" to ViewIds.register_button_create,
        "PUSH_TYPE" to AccountApiRequest.PUT_ACCOUNT.id,
        "TEXT" to StringResourceIds.register_button_craete
    )

    /**
     * The declared order fixes each constant's ordinal, so NONE is 0.
     */
    enum class RegisterAction {
        NONE,
        INITIALIZED,
        SHOW_INVALIDATE_REGISTER_INPUT_DIALOG,
        ALLOW_EXECUTE,
        SHOW_FAIL_REGISTER_DIALOG,
        FIND_ME,
        ON_FOUND_ME,
        SHOW_SUCCESS_REGISTER_DIALOG,
        TAPPED_SUCCESS_REGISTER_DIALOG_OK,
        BACK_SCREEN
    }
}
