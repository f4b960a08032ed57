/*
 * Holds the fixed settings for the invite-code join screen, which JoinMemberFragment reads: error
 * dialog messages keyed by status code, the steps of its state machine, and the toolbar, input
 * field and next button, each described as a key/value map. Several statuses share one message.
 * Network, timeout and other errors all show the same failed-to-get-group message, and the local
 * and API codes for an empty or badly formatted invite code reuse the same two strings.
 */
package joinmember

import android.text.InputType
import app.data.ErrorCodes.ApiErrorCode.*
import app.event3.ExtraKey
import app.event3.InquiryRequest
import app.event3.ScreenId
import app.resource.Drawable2
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.input.validation.ValidationParameter
import app.toolbar.ToolBarProperties

object JoinMemberConfig {
    /**
     * Used as the tag on every event the fragment registers and on the toolbar, and
     * JoinMemberFragment.onFormResult drops form results whose tag differs from it.
     */
    val screenId = ScreenId.JOIN_MEMBER_SCREEN.name

    /**
     * ステータスコードと、エラーメッセージ文字列idとの組み合わせ
     */
    val statusMessages: Map<Int, Int> = mapOf(
        INVALID_INPUT_EMPTY_INVITE_CODE.status to StringResourceIds.dialog_join_member_empty_invite_code,
        INVALID_INPUT_FORMAT_INVITE_CODE.status to StringResourceIds.dialog_join_member_format_invite_code,
            NETWORK_ERROR.status to StringResourceIds.dialog_join_member_fail_get_group_id,
        TIMEOUT_ERROR.status to StringResourceIds.dialog_join_member_fail_get_group_id,
        OTHER_ERROR.status to StringResourceIds.dialog_join_member_fail_get_group_id,

        API_INVITE_CODE_WRONG.status to StringResourceIds.dialog_join_member_wrong_invite_code,
        API_INVITE_CODE_EXPIRED.status to StringResourceIds.dialog_join_member_expired_invite_code,
        API_INVITE_CODE_INVALID_FORMAT.status to StringResourceIds.dialog_join_member_format_invite_code,
        API_INVITE_CODE_EMPTY.status to StringResourceIds.dialog_join_member_empty_invite_code,

        API_INVITE_CODE_JOINED.status to StringResourceIds.dialog_join_member_joined,
        API_NOT_GROUP.status to StringResourceIds.dialog_join_member_no_group
    )
    // 状態
    enum class Step {
        // NONE and INITIALIZED have no entry in the fragment's stateHandlers, so dispatching
        // either does nothing; INITIALIZED is the resting step that every finished flow returns
        // to.
        NONE,
        CHECK_PRESENT_PARAMETER,
        LOAD_VIEW,
        INITIALIZED,
        SHOW_INVALIDATE_INVITE_CODE_INPUT_DIALOG,  // 招待コードの入力が無効な場合
        ALLOW_EXECUTE,
        SHOW_FAIL_GET_GROUP_ID_DIALOG,
        GO_SETTING_PROFILE
    }

    val toolBar: Map<String, Any> = mapOf(
        ToolBarProperties.idKey to ViewIds.join_member_tool_bar,
        ToolBarProperties.tagKey to screenId,
        ToolBarProperties.titleKey to StringResourceIds.join_member_tool_bar_title,
        ToolBarProperties.leftButtonsKey to listOf(
            mapOf(
                ToolBarProperties.buttonImageKey to Drawable2.img_icon_back_wh,
                ToolBarProperties.buttonIdKey to ViewIds.tool_bar_back_button_at_join,
                ToolBarProperties.buttonActionTypeKey to ToolBarProperties.ToolBarButtonType.NONE
            )
        ),
        ToolBarProperties.rightButtonsKey to listOf<Map<String, Any>>()
    )

    /**
     * Keyed by the edit-text view id. The one field gets a text keyboard with the email-address
     * variation and is validated as the INVITE_CODE kind, with no free-field rules.
     */
    val inputFields: Map<Int, Map<String, Any>> = mapOf(
        ViewIds.join_member_edit_code to mapOf(
            "INPUT_TYPE" to (
                    InputType.TYPE_CLASS_TEXT
                            or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS),
            "PLACEHOLDER" to StringResourceIds.join_member_place_holder,
            "VALIDATE_FREE_FIELD" to mapOf<String, Any>(),
            "VALIDATE_INPUT_KIND" to ValidationParameter.InputKind.INVITE_CODE,
            "API_PARAMETER_KEY" to ExtraKey.API_INVITE_CODE.name
        )
    )

    /**
     * Returned by the fragment's getScreenParams; PUSH_TYPE ties the next button to the
     * GET_GROUP_ID request.
     */
    val nextButton: Map<String, Any> = mapOf(
        "ID" to ViewIds.join_member_next_button,
        "PUSH_TYPE" to InquiryRequest.GET_GROUP_ID.id,
        "TEXT" to StringResourceIds.join_member_next_button
    )

}
