/*
 * Purchase confirmation dialog events; id prefixes each constant with PurchaseDialogEvent.
 */
package app.event3

enum class PurchaseDialogEvent {
    SHOW_CONFIRM_PURCHASE,
    SHOW_CONFIRM_REQUEST_PURCHASE,
    ;

    val id: String get() = "${PurchaseDialogEvent::class.simpleName}.$name"
}
