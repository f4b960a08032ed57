/*
 * Holds constants shared by the purchase flow: a worker name, two request key strings, the list of
 * purchase steps and a map from error status to the failure message shown.
 */
package app.purchase4

import app.data.ErrorCodes
import app.event3.ScreenId
import app.resource.StringResourceIds

object PurchaseConstants {
    /**
     * Taken from the name of the ScreenId enum constant, so renaming that constant changes this
     * value.
     */
    val CHANGE_COURSE_WORKER_NAME = ScreenId.CHANGE_COURSE_WORKER.name
    /**
     * Any code that reads these entries must use exactly these key strings.
     */
    val instanceRequestKey = "PLAY_STORE_REQUEST_KEY_INSTANCE"
    val resultRequestKey = "PLAY_STORE_REQUEST_KEY_RESULT"

    /**
     * Names the purchase steps only. Nothing here enforces an order between them, but code that
     * compares ordinals would depend on this declaration order.
     */
    enum class PurchaseStep {
        NONE,
        INITIALIZED,
        CHECK_WORKER_PARAMETER,
        VALIDATE_PRODUCT_ITEM,
        SHOW_INVALIDATE_PRODUCT_ITEM_DIALOG,
        START_CREATE_NONCE,
        END_CREATE_NONCE,
        SHOW_FAIL_NONCE_DIALOG,
        START_CREATE_REQUEST,
        END_CREATE_REQUEST,
        SHOW_FAIL_CREATE_REQUEST_DIALOG,
        GET_RECEIPT,
        CHECK_RECEIPT,
        SHOW_WARNING_DOUBLE_PURCHASE,
        ON_OK_WARNING_DOUBLE_PURCHASE,
        START_COURSE_CHANGE,
        END_COURSE_CHANGE,
        SHOW_FAIL_COURSE_CHANGE_DIALOG,
        START_SEND_RECEIPT,
        END_SEND_RECEIPT,
        SHOW_FAIL_SEND_RECEIPT_DIALOG,
        NOTIFY_RESULT
    }

    // Maps an API error status to the message resource shown for a failed purchase
    val statusCodeMap = mapOf(
        ErrorCodes.ApiErrorCode.NETWORK_ERROR.status to
            StringResourceIds.purchase_fail,
        ErrorCodes.ApiErrorCode.TIMEOUT_ERROR.status to
            StringResourceIds.purchase_fail,
        ErrorCodes.ApiErrorCode.OTHER_ERROR.status to
            StringResourceIds.purchase_fail,
        ErrorCodes.ApiErrorCode.PURCHASE_ERROR.status to
            StringResourceIds.purchase_fail,
        ErrorCodes.ApiErrorCode.PURCHASE_USER_CANCEL.status to
            StringResourceIds.purchase_cancel,
        ErrorCodes.ApiErrorCode.PURCHASE_YET.status to
            StringResourceIds.purchase_yet,
        ErrorCodes.ApiErrorCode.PURCHASE_OVER_CAPACITY.status to
            StringResourceIds.purchase_over_capacity
    )
}
