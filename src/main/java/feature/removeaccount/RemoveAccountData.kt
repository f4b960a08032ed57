/*
 * Holds fixed settings for an account-removal screen. These are the error-status-to-text table, a
 * back-button toolbar built by ToolBarProperties, string keys for checkbox-change data, the action
 * enum and the list of removal reasons. Each reason ties a checkbox view id to its label text, and
 * fromId maps a view id back to its reason.
 */
package feature.removeaccount

import app.data.ErrorCodes.ApiErrorCode
import app.event3.ScreenId
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.toolbar.ToolBarProperties

object RemoveAccountData {
    val screenName: String = ScreenId.REMOVE_ACCOUNT_SCREEN.name

    /**
     * Network and timeout failures share one generic failure text, while API_USER_CANNNOT_DELETE
     * gets its own. Any other status has no entry.
     */
    val errorTextIds: Map<Int, Int> = mapOf(
        ApiErrorCode.NETWORK_ERROR.status to StringResourceIds.dialog_remove_account_fail_remove_account,
        ApiErrorCode.TIMEOUT_ERROR.status to StringResourceIds.dialog_remove_account_fail_remove_account,
        ApiErrorCode.API_USER_CANNNOT_DELETE.status to StringResourceIds.dialog_remove_account_fail_not_store_account
    )

    /**
     * This is built once, when the object is first used, with the removal screen's toolbar title.
     */
    val screenParams: Map<String, Any> = ToolBarProperties.buildBackToolBar(StringResourceIds.remove_account_tool_bar_title)

    /**
     * These are declared as val, not const val, so they are read through the object rather than
     * inlined at each call site.
     */
    val checkedChangedViewKey = "CHECKED_CHANGED_VIEW"
    val isCheckedOnKey = "IS_CHECKED_ON"

    enum class RemoveAccountAction {
        NONE,
        FIND_ME,
        ON_FOUND_ME,
        LOAD_VIEW,
        INITIALIZED,
        CHANGED_REASON_CHECKBOX_SELECT,
        ON_TAPPED_REMOVE_BUTTON,
        SHOW_CONFIRM_REMOVE_ACCOUNT_DIALOG,
        TAPPED_CONFIRM_REMOVE_ACCOUNT_DIALOG_BUTTON,
        START_REMOVE,
        END_REMOVE,
        SHOW_FAIL_REMOVE_ACCOUNT_DIALOG,
        SHOW_SUCCESS_REMOVE_ACCOUNT_DIALOG,
        TAPPED_SUCCESS_REMOVE_ACCOUNT_DIALOG_OK,
        GO_OPENING
    }

    /**
     * Each reason holds the view id of its checkbox and the string resource id of its label.
     */
    enum class RemoveAccountReason (val id : Int, val textId : Int) {
        SERVICE_AND_PRICE(ViewIds.remove_account_reason_service_and_price_id, StringResourceIds.remove_account_reason_service_and_price),
        SECURITY(ViewIds.remove_account_reason_security_id, StringResourceIds.remove_account_reason_security),
        NOT_NEED(ViewIds.remove_account_reason_not_need_id, StringResourceIds.remove_account_reason_not_need),
        STOP_BY_OTHERS(ViewIds.remove_account_reason_stop_by_others_id, StringResourceIds.remove_account_reason_stop_by_others),
        BATTERY(ViewIds.remove_account_reason_battery_id, StringResourceIds.remove_account_reason_battery),
        NOT_FREE(ViewIds.remove_account_reason_not_free_id, StringResourceIds.remove_account_reason_not_free),
        OTHER_APPLICATION(ViewIds.remove_account_reason_other_application_id, StringResourceIds.remove_account_reason_other_application),
        NOT_SIMPLE_HOW_TO_USE(ViewIds.remove_account_reason_not_simple_how_to_use_id, StringResourceIds.remove_account_reason_not_simple_how_to_use),
        MISTAKE_REGISTER(ViewIds.remove_account_reason_mistake_register_id, StringResourceIds.remove_account_reason_mistake_register)

        ;
        companion object {
            /**
             * Scans values() in declaration order and returns the first reason whose id matches,
             * so if two reasons shared an id the earlier one would win. Each call makes a new
             * array through values().
             */
            fun fromId(id: Int): RemoveAccountReason? {
                for (value in values()) {
                    if (value.id == id) {
                        return value
                    }
                }
                // Reached only when no reason's id matches, for example a view id that belongs to
                // some other control.
                return null
            }
        }
    }
}
