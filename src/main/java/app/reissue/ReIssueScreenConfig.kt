/*
 * Gathers the fixed settings of the mail-based password reissue screen in one object: its screen
 * id, the tag of its main button, the steps of its flow, its toolbar, one email input field and
 * one send button. The email field uses the email-address text input type and is validated as a
 * mail address. Requests key its value by the API_EMAIL extra key name, and the button is tied to
 * the POST_RE_ISSUE request id. API error statuses map to dialog message resources, and network
 * and timeout errors share one failure message.
 */
package app.reissue

import android.view.inputmethod.EditorInfo
import app.data.ErrorCodes.ApiErrorCode
import app.event3.AccountApiRequest
import app.event3.ExtraKey
import app.event3.ScreenId
import app.input.validation.ValidationParameter
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.toolbar.ToolBarProperties

//----------------------------------------------------------------------
//  screen name : 再設定画面
//  screen title : 再設定メール送信
//----------------------------------------------------------------------
object ReIssueScreenConfig {

    // 画面を呼び出すときの画面名
    val screenName = ScreenId.REISSUE_PASSWORD_SCREEN.name

    // 送信ボタン
    val viewTagMainButton = "VIEW_TAG_MAIN_BUTTON"

    /**
     * Steps of the screen's flow. NONE is declared first, so its ordinal is 0, and adding a
     * constant before any step shifts the ordinals of all steps after it.
     */
    enum class ReIssueStep {
        NONE,
        // ハンドルしたいイベントが増える場合その都度追加してください.
        CHECK_PRESENT_PARAMETER,
        LOAD_VIEW,
        INITIALIZED,
        SHOW_INVALIDATE_MAIL_DIALOG,
        ALLOW_SEND_MAIL,
        SHOW_FAIL_SEND_MAIL_DIALOG,
        SHOW_SUCCESS_SEND_MAIL_DIALOG,
        TAPPED_SUCCESS_SEND_MAIL_DIALOG_OK,
        TAPPED_RECEIVED_BUTTON,
        GO_RESET_PASSWORD,

        /**
         * This semicolon ends the constant list, so new steps go above it.
         */
        ;
    }

    // API Errorをダイアログに表示するためのメッセージIDのマップ
    val statusToMessageRes =
            mapOf(
                    ApiErrorCode.INVALID_INPUT_EMPTY_EMAIL.status to StringResourceIds.dialog_re_issue_mail_empty,
                    ApiErrorCode.INVALID_INPUT_FORMAT_EMAIL.status to StringResourceIds.dialog_re_issue_mail_format_invalid,
                    ApiErrorCode.NETWORK_ERROR.status to StringResourceIds.dialog_re_issue_fail_send_mail,
                    ApiErrorCode.TIMEOUT_ERROR.status to StringResourceIds.dialog_re_issue_fail_send_mail,
                    ApiErrorCode.API_USER_MAIL_UNREGISTERED.status to StringResourceIds.dialog_re_issue_fail_mail_unregistered
            )

    //  toolbar
    val toolbarConfig = ToolBarProperties.buildBackToolBar(
            title = StringResourceIds.re_issue_tool_bar_title
    )

    // 入力フィールドの設定
    val editTextConfig = mapOf(
            ViewIds.re_issue_edit_text_email to mapOf(
                    "INPUT_TYPE" to (EditorInfo.TYPE_CLASS_TEXT or EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS),
                    "PLACEHOLDER" to StringResourceIds.re_issue_placeholder_input_email,
                    "VALIDATE_FREE_FIELD" to emptyMap<String, Any>(),
                    "VALIDATE_INPUT_KIND" to ValidationParameter.InputKind.MAIL_ADDRESS,
                    "API_PARAMETER_KEY" to ExtraKey.API_EMAIL.name
            )
    )


    // ボタンの設定
    val buttonConfig = mapOf(
            "ID" to ViewIds.re_issue_button_send,
            "PUSH_TYPE" to AccountApiRequest.POST_RE_ISSUE.id,
            "TEXT" to StringResourceIds.re_issue_button_send
    )
}
