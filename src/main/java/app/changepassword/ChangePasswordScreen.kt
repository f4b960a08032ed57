/*
 * Holds the fixed configuration of the password change screen as read-only values with no methods:
 * a table from API error status codes to dialog string ids, the screen's event set, toolbar, input
 * field specs, change button and navigation link. The error table is many-to-one: the
 * under-minimum and over-maximum length codes both give the length-invalid message, and network
 * and timeout errors both give the general failure message. A status missing from the table gets
 * null from a lookup. The input specs name the API parameter each field feeds, and the button ties
 * a tap to the password PUT request.
 */
package app.changepassword

import android.text.InputType
import app.data.ErrorCodes
import app.event3.AccountApiRequest
import app.event3.ExtraKey
import app.event3.ScreenId
import app.event3.ScreenTransition
import app.input.validation.ValidationParameter
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.toolbar.ToolBarProperties

/**
 * パスワード変更画面
 */
object ChangePasswordScreen {

    // 該当画面で利用する status code に対応する viewText id の対応表
    val errorMessages: Map<Int, Int> = mapOf(
        ErrorCodes.ApiErrorCode.INVALID_INPUT_EMPTY_PASSWORD.status to
            StringResourceIds.dialog_change_password_password_empty,
        ErrorCodes.ApiErrorCode.INVALID_INPUT_UNDER_MIN_PASSWORD.status to
            StringResourceIds.dialog_change_password_password_length_invalid,
        ErrorCodes.ApiErrorCode.INVALID_INPUT_OVER_MAX_PASSWORD.status to
            StringResourceIds.dialog_change_password_password_length_invalid,
        ErrorCodes.ApiErrorCode.INVALID_INPUT_FORMAT_PASSWORD.status to
            StringResourceIds.dialog_change_password_password_format_invalid,
        ErrorCodes.ApiErrorCode.INVALID_INPUT_UNMATCH_PASSWORD.status to
            StringResourceIds.dialog_change_password_password_unmatch,
        ErrorCodes.ApiErrorCode.NETWORK_ERROR.status to
            StringResourceIds.dialog_change_password_fail_change_password,
        ErrorCodes.ApiErrorCode.TIMEOUT_ERROR.status to
            StringResourceIds.dialog_change_password_fail_change_password,
        ErrorCodes.ApiErrorCode.API_USER_PASSWORD_INVALID.status to
            StringResourceIds.dialog_change_password_password_invalid,
    )
    /**
     * Taken from the ScreenId entry's name rather than written as a literal, so it follows any
     * rename of that entry.
     */
    val screenName = ScreenId.CHANGE_PASSWORD_SCREEN.name

    // MARK: 画面イベント
    enum class ScreenEvent {
        NONE,                   // なし
        CHECK_PRESENT_PARAMETER,// プレゼントパラメータ検証・読み出し
        LOAD_VIEW,              // ビューを読み込む
        INITIALIZED,            // 画面初期化
        SHOW_INVALIDATE_CHANGE_PASSWORD_INPUT_DIALOG,    // 無効なパスワード入力ダイアログ表示
        ALLOW_EXECUTE,          // 入力値の妥当性を元に実行許可
        SHOW_FAIL_CHANGE_PASSWORD_DIALOG,                // パスワード変更失敗表示
        CERTAIN_ME,// 自身のメンバー情報を読み出す
        ON_CERTAIN_ME,                                  // 自身読み出し後処理
        SHOW_SUCCESS_CHANGE_PASSWORD_DIALOG,             // パスワード変更成功の表示
        TAPPED_SUCCESS_CHANGE_PASSWORD_DIALOG_OK,  // 変更成功ダイアログ　タップ処理
        BACK_SCREEN,                                   // 画面を閉じる
        TAPPED_FORGET_PASSWORD,             // 再発行画面への遷移要求
        GO_RE_ISSUE,                                   // 再発行画面への遷移
    }

    /**
     * 画面構成の定義
     */
    val toolbarParams = ToolBarProperties.buildBackToolBar(
        title = StringResourceIds.change_password_tool_bar_title
    )

    /**
     * Keyed by view id, each value is a String-keyed map typed only as Any, so readers must cast
     * it. The two password fields use PASSWORD validation and carry an API_PARAMETER_KEY for the
     * current and the new password. The confirmation field uses NO_CHECK and has no
     * API_PARAMETER_KEY entry, so looking up that key for it gives null. All three OR the text
     * class with the password variation flag, which gives masked text entry, and leave
     * VALIDATE_FREE_FIELD empty.
     */
    val inputParams: Map<Int, Any> = mapOf(

        // パスワード入力
        ViewIds.change_password_edit_text_current_password to
            mapOf(
                "INPUT_TYPE" to
                    (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD),
                "PLACEHOLDER" to
                    StringResourceIds.change_password_placeholder_current_password,
                "VALIDATE_FREE_FIELD" to
                    emptyMap<String, Any>(),
                "VALIDATE_INPUT_KIND" to
                    ValidationParameter.InputKind.PASSWORD,
                "API_PARAMETER_KEY" to
                    ExtraKey.API_CURRENT_PASSWORD.name,
            ),
        ViewIds.change_password_edit_text_password to
            mapOf(
                "INPUT_TYPE" to
                    (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD),
                "PLACEHOLDER" to
                    StringResourceIds.change_password_placeholder_password,
                "VALIDATE_FREE_FIELD" to
                    emptyMap<String, Any>(),
                "VALIDATE_INPUT_KIND" to
                    ValidationParameter.InputKind.PASSWORD,
                "API_PARAMETER_KEY" to
                    ExtraKey.API_NEW_PASSWORD.name,
            ),
        ViewIds.change_password_edit_text_confirmation_password to
            mapOf(
                "INPUT_TYPE" to
                    (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD),
                "PLACEHOLDER" to
                    StringResourceIds.change_password_placeholder_confirmation_password,
                "VALIDATE_FREE_FIELD" to
                    emptyMap<String, Any>(),
                "VALIDATE_INPUT_KIND" to
                    ValidationParameter.InputKind.NO_CHECK,
            ),
    )

    /**
     * PUSH_TYPE holds the id of AccountApiRequest.PUT_PASSWORD, which links a tap on the change
     * button to that request; ID and TEXT use the view id and string id of the same name.
     */
    val buttonParams = mapOf(
        "ID" to ViewIds.change_password_button_change,
        "PUSH_TYPE" to AccountApiRequest.PUT_PASSWORD.id,
        "TEXT" to StringResourceIds.change_password_button_change,
    )

    /**
     * One link key maps to a list that holds a single id, the SHOW_SETTING_ACCOUNT transition;
     * because the value is a list, the key can carry more ids.
     */
    val navigationLinks = mapOf(
        "SETTING_ACCOUNT" to listOf(ScreenTransition.SHOW_SETTING_ACCOUNT.id)
    )

}
