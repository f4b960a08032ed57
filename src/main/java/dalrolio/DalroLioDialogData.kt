/*
 * Bundles the fixed settings for a spot-editing screen: its name, a table from API error statuses
 * to string resource ids, the toolbar layout, the spot-name input field and the button
 * description. Every value is a plain map, so any reader must use the same key constants and
 * string keys that are written here. The getters at the end expose these same objects under other
 * names. The action enum lists the steps of the screen's flow: loading, input checks, update and
 * deletion.
 */
package dalrolio

import app.event3.CrudRequest
import app.event3.ExtraKey
import app.event3.ScreenId
import app.data.ErrorCodes.ApiErrorCode
import app.input.validation.ValidationParameter
import app.resource.ColorRes
import app.resource.StringResourceIds
import app.resource.Drawable2
import app.resource.ViewIds
import app.toolbar.ToolBarProperties

object DalroLioDialogData {
    val screenName: String = ScreenId.SPOT_EDIT_SCREEN.name

    /**
     * Each of the two spot-name validation errors has its own text, while the five network,
     * timeout, other and not-found statuses all share one update-failure text. A status not listed
     * here has no entry.
     */
    val errorTextIds: Map<Int, Int> = mapOf(
        ApiErrorCode.INVALID_INPUT_OVER_MAX_SPOT_NAME.status to StringResourceIds.dialog_spot_edit_spot_name_over,
        ApiErrorCode.INVALID_INPUT_EMPTY_SPOT_NAME.status to StringResourceIds.dialog_spot_edit_spot_name_empty,
        ApiErrorCode.NETWORK_ERROR.status to StringResourceIds.dialog_spot_edit_fail_put_spot_update,
        ApiErrorCode.TIMEOUT_ERROR.status to StringResourceIds.dialog_spot_edit_fail_put_spot_update,
        ApiErrorCode.OTHER_ERROR.status to StringResourceIds.dialog_spot_edit_fail_put_spot_update,
        ApiErrorCode.API_SPOT_NOT_FOUND.status to StringResourceIds.dialog_spot_edit_fail_put_spot_update,
        ApiErrorCode.API_SPOT_NOT_FOUND_IN_GROUP.status to StringResourceIds.dialog_spot_edit_fail_put_spot_update
    )

    /**
     * One back button sits on the left and one delete button on the right. Each button is a map of
     * image, view id and action type (BACK or DELETE_SPOT).
     */
    val toolbarParams: Map<String, Any> = mapOf(
        ToolBarProperties.idKey to ViewIds.appbar,
        ToolBarProperties.titleKey to StringResourceIds.spot_edit_tool_title,
        ToolBarProperties.leftButtonsKey to listOf(
            mapOf(
                ToolBarProperties.buttonImageKey to Drawable2.img_icon_back_wh,
                ToolBarProperties.buttonIdKey to ViewIds.tool_bar_back_button,
                ToolBarProperties.buttonActionTypeKey to ToolBarProperties.ToolBarButtonType.BACK
            )
        ),
        ToolBarProperties.rightButtonsKey to listOf(
            mapOf(
                ToolBarProperties.buttonImageKey to Drawable2.img_icon_trash,
                ToolBarProperties.buttonIdKey to ViewIds.tool_bar_delete_spot_button,
                ToolBarProperties.buttonActionTypeKey to ToolBarProperties.ToolBarButtonType.DELETE_SPOT
            )
        )
    )

    /**
     * The outer key is the spot-name field's view id. The inner map uses string keys: the
     * placeholder text and its decoration (target text and colour), an empty VALIDATE_FREE_FIELD,
     * the SPOT_NAME validation kind, and the name of ExtraKey.API_SPOT_NAME as the API parameter
     * key.
     */
    val spotNameInput: Map<Int, Any> = mapOf(
        ViewIds.spot_edit_spot_name to mapOf(
            "INPUT_TYPE" to 1,
            "PLACEHOLDER" to StringResourceIds.spot_edit_spot_name_place_holder,
            "VALIDATE_FREE_FIELD" to emptyMap<String, Any>(),
            "PLACE_HOLDER_DECO_PARAMETER" to mapOf(
                "TARGET" to StringResourceIds.deco_spot_edit_spot_name_place_holder,
                "COLOR" to ColorRes.annotation_text
            ),
            "VALIDATE_INPUT_KIND" to ValidationParameter.InputKind.SPOT_NAME,
            "API_PARAMETER_KEY" to ExtraKey.API_SPOT_NAME.name
        )
    )

    /**
     * The push type is the id of CrudRequest.PUT_UPDATE, which ties this button to an update
     * request.
     */
    val dalroLioButton: Map<String, Any> = mapOf(
        "ID" to ViewIds.spot_edit_button,
        "PUSH_TYPE" to CrudRequest.PUT_UPDATE.id,
        "TEXT" to StringResourceIds.spot_edit_button_title
    )

    enum class DalroLioAction {
        NONE,
        CHECK_PRESENT_PARAMETER,
        FIND_ME,
        ON_FOUND_ME,
        FIND_GROUP,
        ON_FOUND_GROUP,
        FIND_SPOT,
        ON_FOUND_SPOT,
        LOAD_VIEW,
        INITIALIZED,
        BACK_SCREEN,
        SHOW_INVALIDATE_INPUT_DIALOG,
        ALLOW_EXECUTE,
        SHOW_FAIL_PUT_SPOT_UPDATE_DIALOG,
        SHOW_SUCCESS_PUT_SPOT_UPDATE_DIALOG,
        ON_TOOLBAR_DELETE_SPOT,
        SHOW_CONFIRM_DELETE_SPOT,
        ON_CONFIRM_DELETE_SPOT,
        START_DELETE_SPOT,
        END_DELETE_SPOT,
        SHOW_DELETED_SPOT_DIALOG,
        SHOW_DELETED_SPOT_FAIL_DIALOG,
        ON_OK_COMPLETE_DELETE_SPOT
    }

    /**
     * Returns screenName, so the default tag equals the name of ScreenId.SPOT_EDIT_SCREEN.
     */
    fun defaultTag(): String = screenName

    /**
     * Each getter returns the same map instance as the property it wraps, not a copy. screenParams
     * returns the button map, typed with nullable values.
     */
    val errorCodeMap: Map<Int, Int> get() = errorTextIds

    val inputFields: Map<Int, Any> get() = spotNameInput

    val screenParams: Map<String, Any?> get() = dalroLioButton

    val toolbarStyle: Map<String, Any> get() = toolbarParams
}
