/*
 * Fixed configuration for the profile setting screen: its event names, a table from API error
 * status to dialog message, and parameter maps for the toolbar, the name input and the decision
 * button. Each map is exposed through a getter function, and each call returns the same instance.
 */
package app.profile

import app.data.ErrorCodes
import app.event3.ExtraKey
import app.event3.HttpMethodAction
import app.input.validation.ValidationParameter
import app.resource.ColorRes
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.toolbar.ToolBarProperties

/**
 * As a Kotlin object, all of these maps are built once, on first access, and then shared.
 */
object SettingProfileConfig {

    /**
     * Declaration order fixes each constant's ordinal, so inserting a constant shifts the ordinals
     * of all the constants after it.
     */
    enum class SettingProfileEvent {
        NONE,
        CHECK_PRESENT_PARAMETER,
        FIND_ME,
        ON_FOUND_ME,
        LOAD_VIEW,
        INITIALIZED,
        ON_FRONT,
        ON_TAPPED_AVATAR,
        START_SETTING_AVATAR,
        END_SETTING_AVATAR,
        CHANGED_RADIO,
        SHOW_INVALIDATE_SETTING_PROFILE_INPUT_DIALOG,
        START_UPLOAD_AVATAR,
        END_UPLOAD_AVATAR,
        SHOW_FAILED_UPLOAD_AVATAR,
        ALLOW_EXECUTE,
        SHOW_FAIL_POST_MEMBER_CREATE_DIALOG, // 操作失敗
        START_SYNC,
        END_SYNC,
        SHOW_FAIL_SYNC_DIALOG,// 操作失敗
        ON_OK_RE_SYNC,
        SHOW_END_SYNC_DIALOG,
        ON_OK_END_SYNC,
        EXEC_AFTER_TYPES
    }

    /**
     * The screen is identified by the name string of its ScreenId constant.
     */
    val screenName: String = app.event3.ScreenId.SETTING_PROFILE_SCREEN.name

    // ステータスコードとダイアログメッセージID
    val statusMessages: Map<Int, Int> = mapOf(
        ErrorCodes.ApiErrorCode.INVALID_INPUT_OVER_MAX_MEMBER_NAME.status to StringResourceIds.dialog_setting_profile_member_name_over,
        ErrorCodes.ApiErrorCode.INVALID_INPUT_EMPTY_MEMBER_NAME.status to StringResourceIds.dialog_setting_profile_member_name_empty,
        ErrorCodes.ApiErrorCode.INVALID_INPUT_FORMAT_EMAIL.status to StringResourceIds.dialog_setting_profile_member_mail_address_format,
        ErrorCodes.ApiErrorCode.INVALID_INPUT_FORMAT_TELEPHONE.status to StringResourceIds.dialog_setting_profile_member_telephone_format,
        ErrorCodes.ApiErrorCode.NETWORK_ERROR.status to StringResourceIds.dialog_setting_profile_fail_post_member_create,
        ErrorCodes.ApiErrorCode.TIMEOUT_ERROR.status to StringResourceIds.dialog_setting_profile_fail_post_member_create,
        ErrorCodes.ApiErrorCode.OTHER_ERROR.status to StringResourceIds.dialog_setting_profile_fail_post_member_create,
        ErrorCodes.ApiErrorCode.WAIT_COUNT_OVER_JOIN_GROUP.status to StringResourceIds.dialog_setting_profile_fail_post_member_create,
        ErrorCodes.ApiErrorCode.API_MEMBER_OVER_CAPACITY.status to StringResourceIds.dialog_setting_profile_member_over_capacity,
        ErrorCodes.ApiErrorCode.API_NOT_GROUP.status to StringResourceIds.dialog_setting_profile_no_group
    )

    // ツールバーパラメータ
    @get:JvmName("toolBarParamsValue")
    val toolBarParams: Map<String, Any> =
        ToolBarProperties.buildBackToolBar(StringResourceIds.setting_profile_tool_bar_title)

    // 名前入力用パラメータ
    val memberNameParams: Map<Int, Any> = mapOf(
        ViewIds.setting_profile_name to mapOf(
            "INPUT_TYPE" to 1,
            "PLACEHOLDER" to StringResourceIds.setting_profile_input_name_place_holder,
            "VALIDATE_FREE_FIELD" to emptyMap<String, String>(),
            "PLACE_HOLDER_DECO_PARAMETER" to mapOf(
                "TARGET" to StringResourceIds.deco_setting_profile_name_place_holder,
                "COLOR" to ColorRes.annotation_text
            ),
            "VALIDATE_INPUT_KIND" to ValidationParameter.InputKind.MEMBER_NAME,
            "API_PARAMETER_KEY" to ExtraKey.API_MEMBER_NAME.name,
        ))

    // 確定PUSH用パラメータ
    val decisionButtonParams: Map<String, Any> = mapOf(
        "ID" to ViewIds.setting_profile_decision_button,
        "PUSH_TYPE" to HttpMethodAction.POST_CREATE.id, // 新規作成
        "TEXT" to StringResourceIds.setting_profile_decision_button
    )

    /**
     * Returns the same string as screenName.
     */
    fun getTag(): String = screenName

    /** Screen parameters: the decision button's id, request type and text. */
    fun getScreenParams(): Map<String, Any> = decisionButtonParams

    /**
     * toolBarParams carries a JvmName so that its generated getter does not clash on the JVM with
     * this function's identical signature.
     */
    fun getToolBarParams(): Map<String, Any> = toolBarParams

    /**
     * The outer key is the view id of the name field. The inner string keys give the input type,
     * placeholder, validation kind and the request parameter key, taken from the ExtraKey
     * constant's name.
     */
    fun getDefaultTextProperties(): Map<Int, Any> = memberNameParams

    /**
     * Looking up a status that is not listed returns null. Network, timeout, other and wait-count
     * errors all share the generic creation-failure message. If two entries had equal statuses,
     * mapOf would keep the last one.
     */
    fun getErrorStatusMessages(): Map<Int, Int> = statusMessages
}
