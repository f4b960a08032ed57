/*
 * Gathers constants for the purchase flow: a state enum, two key strings, a worker name taken from
 * the BUY_PRODUCT_WORKER screen id's enum name, and a table from API error status to a message
 * string resource. In that table the network, timeout, other and purchase errors all share
 * purchase_fail, while the other five codes each get their own message. A status not in the table
 * gives null from get.
 */
package app.purchase3

import app.data.ErrorCodes.ApiErrorCode
import app.event3.ScreenId
import app.resource.StringResourceIds

/**
 * 購入処理の key / state / エラーメッセージ対応表。
 */
object PurchaseKeys {
    // 購入処理の状態
    enum class PurchaseState {
        /**
         * The nonce, request, purchase and send-receipt steps each have START, END and
         * SHOW_FAIL_*_DIALOG states.
         */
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
        START_PURCHASE,
        END_PURCHASE,
        SHOW_FAIL_PURCHASE_DIALOG,
        START_SEND_RECEIPT,
        END_SEND_RECEIPT,
        SHOW_FAIL_SEND_RECEIPT_DIALOG,
        NOTIFY_RESULT
    }

    val instanceKey: String = "PLAY_STORE_REQUEST_KEY_INSTANCE"
    val resultKey: String = "PLAY_STORE_REQUEST_KEY_RESULT"

    // 購入 worker の登録名
    val workerName: String = ScreenId.BUY_PRODUCT_WORKER.name

    // API エラーコードから表示メッセージの文字列リソースへの対応
    val errorCodeMessages: Map<Int, Int> = mapOf(
        ApiErrorCode.NETWORK_ERROR.status to StringResourceIds.purchase_fail,
        ApiErrorCode.TIMEOUT_ERROR.status to StringResourceIds.purchase_fail,
        ApiErrorCode.OTHER_ERROR.status to StringResourceIds.purchase_fail,
        ApiErrorCode.PURCHASE_ERROR.status to StringResourceIds.purchase_fail,
        ApiErrorCode.API_NOT_STORE_USER.status to StringResourceIds.purchase_not_store_user,
        ApiErrorCode.WAIT_COUNT_OVER_PURCHASE.status to StringResourceIds.purchase_timeout_after_purchased,
        ApiErrorCode.PURCHASE_USER_CANCEL.status to StringResourceIds.purchase_cancel,
        ApiErrorCode.PURCHASE_YET.status to StringResourceIds.purchase_yet,
        ApiErrorCode.PURCHASE_OVER_CAPACITY.status to StringResourceIds.purchase_over_capacity
    )
}
