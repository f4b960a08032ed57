/*
 * Integer purchase outcome codes, numbered 0 to 3.
 */
package app.response

enum class PurchaseStatus(val status: Int) {
    SUCCESS(0),
    FAILED(1),
    NEED_NEW_BUY(2),
    CHECK_RECEIPT(3),
}
