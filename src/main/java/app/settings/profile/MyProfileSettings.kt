/*
 * Holds the fixed setup for the my-profile settings screen. It maps API error statuses to dialog
 * text ids for the update and register calls, and names the screen and builds its toolbar. It
 * gives each input view its own table of settings and lists the apply button's values and the
 * screen's events. Each member is a read-only value in a singleton object, built once on first
 * access. The inner tables use plain string keys and Any values, so a reader must match the key
 * text exactly and cast each value itself.
 */
package app.settings.profile

import android.text.InputType
import app.data.ErrorCodes
import app.event3.ExtraKey
import app.event3.HttpMethodAction
import app.event3.ScreenId
import app.input.validation.ValidationParameter
import app.resource.ColorRes
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.toolbar.ToolBarProperties

object MyProfileSettings {

	/**
	 * Keys are the status values of ErrorCodes.ApiErrorCode entries, and several codes share one
	 * message. Both the under-min and over-max password codes give the same length message, and
	 * network and timeout both give the generic update failure. A status not listed makes get
	 * return null. If two codes had the same status, mapOf would keep only the later pair.
	 */
	val putUpdateErrors = mapOf(
		ErrorCodes.ApiErrorCode.INVALID_INPUT_OVER_MAX_MEMBER_NAME.status to StringResourceIds.dialog_setting_my_profile_member_name_over,
		ErrorCodes.ApiErrorCode.INVALID_INPUT_EMPTY_MEMBER_NAME.status to StringResourceIds.dialog_setting_my_profile_member_name_empty,
		ErrorCodes.ApiErrorCode.INVALID_INPUT_EMPTY_EMAIL.status to StringResourceIds.dialog_setting_my_profile_member_mail_address_empty,
		ErrorCodes.ApiErrorCode.INVALID_INPUT_FORMAT_EMAIL.status to StringResourceIds.dialog_setting_my_profile_member_mail_address_format,
		ErrorCodes.ApiErrorCode.INVALID_INPUT_FORMAT_TELEPHONE.status to StringResourceIds.dialog_setting_my_profile_member_telephone_format,
		ErrorCodes.ApiErrorCode.INVALID_INPUT_EMPTY_PASSWORD.status to StringResourceIds.dialog_setting_my_profile_password_empty,
		ErrorCodes.ApiErrorCode.INVALID_INPUT_FORMAT_PASSWORD.status to StringResourceIds.dialog_setting_my_profile_password_format,
		ErrorCodes.ApiErrorCode.INVALID_INPUT_UNDER_MIN_PASSWORD.status to StringResourceIds.dialog_setting_my_profile_password_length_invalid,
		ErrorCodes.ApiErrorCode.INVALID_INPUT_OVER_MAX_PASSWORD.status to StringResourceIds.dialog_setting_my_profile_password_length_invalid,
		ErrorCodes.ApiErrorCode.NETWORK_ERROR.status to StringResourceIds.dialog_setting_my_profile_fail_put_member_update,
		ErrorCodes.ApiErrorCode.TIMEOUT_ERROR.status to StringResourceIds.dialog_setting_my_profile_fail_put_member_update
	)

	/**
	 * Only three statuses are mapped here. Network and timeout share the generic register failure,
	 * and a duplicate email gets its own message.
	 */
	val registerErrors = mapOf(
		ErrorCodes.ApiErrorCode.NETWORK_ERROR.status to StringResourceIds.dialog_setting_my_profile_fail_register_account,
		ErrorCodes.ApiErrorCode.TIMEOUT_ERROR.status to StringResourceIds.dialog_setting_my_profile_fail_register_account,
		ErrorCodes.ApiErrorCode.API_USER_EMAIL_DUPLICATE.status to StringResourceIds.dialog_setting_my_profile_fail_email_duplicate
	)

	/**
	 * Stores the enum constant's name as a String, not the constant itself.
	 */
	val screenName = ScreenId.SETTING_MY_PROFILE_SCREEN.name

	/**
	 * Built once, from the title string id, when the object is first touched.
	 */
	val toolbarTitle = ToolBarProperties.buildToolBar(StringResourceIds.setting_my_profile_tool_bar_title)

	/**
	 * Keyed by view id, and the inner maps do not share one key set. Only the name entry has
	 * PLACE_HOLDER_DECO_PARAMETER, and the password entry has no API_PARAMETER_KEY, so readers
	 * must handle missing keys. Email passes IS_REQUIRE false as its extra validation entry, while
	 * the others pass an empty map. Email and password build INPUT_TYPE by OR-ing the text class
	 * flag with a variation flag.
	 */
	val memberInputFields = mapOf(
		ViewIds.setting_my_profile_name to mapOf(
			"INPUT_TYPE" to InputType.TYPE_CLASS_TEXT,
			"PLACEHOLDER" to StringResourceIds.setting_my_profile_name_place_holder,
			"VALIDATE_FREE_FIELD" to emptyMap<String, Any>(),
			"PLACE_HOLDER_DECO_PARAMETER" to mapOf(
				"TARGET" to StringResourceIds.deco_setting_my_profile_name_place_holder,
				"COLOR" to ColorRes.annotation_text
			),
			"VALIDATE_INPUT_KIND" to ValidationParameter.InputKind.MEMBER_NAME,
			"API_PARAMETER_KEY" to ExtraKey.API_MEMBER_NAME.name
		),
		ViewIds.setting_my_profile_email to mapOf(
			"INPUT_TYPE" to (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS),
			"PLACEHOLDER" to StringResourceIds.setting_my_profile_mail_address_place_holder,
			"VALIDATE_FREE_FIELD" to mapOf(ValidationParameter.Entry.IS_REQUIRE to false),
			"VALIDATE_INPUT_KIND" to ValidationParameter.InputKind.MAIL_ADDRESS,
			"API_PARAMETER_KEY" to ExtraKey.API_MEMBER_EMAIL.name
		),
		ViewIds.setting_my_profile_telephone to mapOf(
			"INPUT_TYPE" to 194,
			"PLACEHOLDER" to StringResourceIds.setting_my_profile_telephone_place_holder,
			"VALIDATE_FREE_FIELD" to emptyMap<String, Any>(),
			"VALIDATE_INPUT_KIND" to ValidationParameter.InputKind.PHONE_NUMBER,
			"API_PARAMETER_KEY" to ExtraKey.API_MEMBER_PHONE_NUMBER.name
		),
		ViewIds.setting_my_profile_password to mapOf(
			"INPUT_TYPE" to (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD),
			"PLACEHOLDER" to StringResourceIds.register_placeholder_password,
			"VALIDATE_FREE_FIELD" to emptyMap<String, Any>(),
			"VALIDATE_INPUT_KIND" to ValidationParameter.InputKind.PASSWORD_NO_RQ
		)
	)

	/**
	 * Holds the same name, email and telephone entries as memberInputFields but no password entry.
	 * Being private, only code inside this object can read it.
	 */
	private val memberInputParams = mapOf(
		ViewIds.setting_my_profile_name to mapOf(
			"INPUT_TYPE" to InputType.TYPE_CLASS_TEXT,
			"PLACEHOLDER" to StringResourceIds.setting_my_profile_name_place_holder,
			"VALIDATE_FREE_FIELD" to emptyMap<String, Any>(),
			"PLACE_HOLDER_DECO_PARAMETER" to mapOf(
				"TARGET" to StringResourceIds.deco_setting_my_profile_name_place_holder,
				"COLOR" to ColorRes.annotation_text
			),
			"VALIDATE_INPUT_KIND" to ValidationParameter.InputKind.MEMBER_NAME,
			"API_PARAMETER_KEY" to ExtraKey.API_MEMBER_NAME.name
		),
		ViewIds.setting_my_profile_email to mapOf(
			"INPUT_TYPE" to (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS),
			"PLACEHOLDER" to StringResourceIds.setting_my_profile_mail_address_place_holder,
			"VALIDATE_FREE_FIELD" to mapOf(ValidationParameter.Entry.IS_REQUIRE to false),
			"VALIDATE_INPUT_KIND" to ValidationParameter.InputKind.MAIL_ADDRESS,
			"API_PARAMETER_KEY" to ExtraKey.API_MEMBER_EMAIL.name
		),
		ViewIds.setting_my_profile_telephone to mapOf(
			"INPUT_TYPE" to 194,
			"PLACEHOLDER" to StringResourceIds.setting_my_profile_telephone_place_holder,
			"VALIDATE_FREE_FIELD" to emptyMap<String, Any>(),
			"VALIDATE_INPUT_KIND" to ValidationParameter.InputKind.PHONE_NUMBER,
			"API_PARAMETER_KEY" to ExtraKey.API_MEMBER_PHONE_NUMBER.name
		)
	)

	/**
	 * Values are mixed types: a view id, the id of HttpMethodAction.PUT_UPDATE and a string id, so
	 * each must be cast on read.
	 */
	val applyButtonParams = mapOf(
		"ID" to ViewIds.setting_my_profile_apply_button,
		"PUSH_TYPE" to HttpMethodAction.PUT_UPDATE.id,
		"TEXT" to StringResourceIds.setting_my_profile_apply_button
	)

	/**
	 * Declaration order fixes each constant's ordinal, so inserting or moving a constant shifts
	 * the ordinals of those after it.
	 */
	enum class ScreenEvent {
		// First constant, so its ordinal is 0.
		NONE,
		CHECK_PRESENT_PARAMETER,
		FIND_ME,
		ON_FOUND_ME,
		FIND_GROUP,
		ON_FOUND_GROUP,
		FIND_MEMBER,
		ON_FOUND_MEMBER,
		LOAD_VIEW,
		INITIALIZED,
		ON_FRONT,
		CHANGE_ME,
		CHANGE_GROUP,
		CHANGE_MEMBER,
		CHANGE_EMERGENCY_STATUS,
		ON_TAPPED_AVATAR,
		START_SETTING_AVATAR,
		END_SETTING_AVATAR,
		SHOW_INVALIDATE_INPUT_DIALOG,
		START_UPLOAD_AVATAR,
		END_UPLOAD_AVATAR,
		SHOW_FAILED_UPLOAD_AVATAR,
		ALLOW_EXECUTE,
		START_REGISTER_ACCOUNT,
		END_REGISTER_ACCOUNT,
		SHOW_FAIL_REGISTER_ACCOUNT,
		SHOW_FAIL_PUT_MEMBER_UPDATE_DIALOG,
		SHOW_COMPLETE_PUT_MEMBER_UPDATE_DIALOG
	}
}
