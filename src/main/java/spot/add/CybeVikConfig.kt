/*
 * Collects the fixed settings for the spot-add screen: the steps its flow can be in, the dialog
 * text shown for each error status, and the parameters for its toolbar, name field and submit
 * button. The maps are plain data keyed by resource and view ids, and are read by the screen's
 * flow rather than acting on their own.
 */
package spot.add

import app.data.ErrorCodes
import app.event3.CrudRequest
import app.event3.ExtraKey
import app.event3.ScreenId
import app.input.validation.ValidationParameter
import app.resource.ColorRes
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.toolbar.ToolBarProperties

object CybeVikConfig {
    enum class CybeVikStep {
        NONE,
        CHECK_PRESENT_PARAMETER,
        FIND_GROUP,
        ON_FOUND_GROUP,
        FIND_ME,
        ON_FOUND_ME,
        LOAD_VIEW,
        INITIALIZED,
        SHOW_INVALIDATE_INPUT_DIALOG,
        ALLOW_EXECUTE,
        SHOW_FAIL_POST_SPOT_CREATE_DIALOG,
        SHOW_SUCCESS_POST_SPOT_CREATE_DIALOG,
        ON_OK_COMPLETE_ADD_SPOT,
        GO_SPOT_LIST
    }



    val screenName: String = ScreenId.SPOT_ADD_SCREEN.name

    /**
     * Keyed by error status. Network, timeout and other errors share one failed-post dialog, while
     * an overlong name, an empty name and the spot limit each have their own text.
     */
    val errorDialogs : Map<Int, Int> = mapOf(
        ErrorCodes.ApiErrorCode.INVALID_INPUT_OVER_MAX_SPOT_NAME.status to StringResourceIds.dialog_spot_add_spot_name_over,
        ErrorCodes.ApiErrorCode.INVALID_INPUT_EMPTY_SPOT_NAME.status to StringResourceIds.dialog_spot_add_spot_name_empty,
        ErrorCodes.ApiErrorCode.NETWORK_ERROR.status to StringResourceIds.dialog_spot_add_fail_post_spot_create,
        ErrorCodes.ApiErrorCode.TIMEOUT_ERROR.status to StringResourceIds.dialog_spot_add_fail_post_spot_create,
        ErrorCodes.ApiErrorCode.OTHER_ERROR.status to StringResourceIds.dialog_spot_add_fail_post_spot_create,
        ErrorCodes.ApiErrorCode.API_SPOT_LIMIT.status to StringResourceIds.dialog_spot_add_spot_limit,
    )

    val nameToolParams: Map<String, Any> = ToolBarProperties.buildBackToolBar(
        StringResourceIds.spot_add_name_tool_title)

    /**
     * Keyed by view id. The only entry, the spot-name field, carries its placeholder, the
     * placeholder decoration with its color, the validation kind, and the ExtraKey name tied to
     * its value.
     */
    val nameFieldParams: Map<Int, Any> = mapOf(
        ViewIds.spot_add_spot_name to mapOf(
            "INPUT_TYPE" to 1,
            "PLACEHOLDER" to StringResourceIds.spot_add_spot_name_place_holder,
            "VALIDATE_FREE_FIELD" to emptyMap<String, Any>(),
            "PLACE_HOLDER_DECO_PARAMETER" to mapOf(
                "TARGET" to StringResourceIds.deco_spot_add_spot_name_place_holder,
                "COLOR" to ColorRes.annotation_text),
            "VALIDATE_INPUT_KIND" to ValidationParameter.InputKind.SPOT_NAME,
            "API_PARAMETER_KEY" to ExtraKey.API_SPOT_NAME.name
        ),
    )


    /**
     * Ties the submit button's view id to the POST_CREATE request id and to its label text.
     */
    val buttonParams: Map<String, Any> = mapOf(
        "ID" to ViewIds.spot_add_button,
        "PUSH_TYPE" to CrudRequest.POST_CREATE.id,
        "TEXT" to StringResourceIds.spot_add_button_title
    )
}
