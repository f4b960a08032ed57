/*
 * Item dialog events; id yields keys like ItemDialogEvent.SHOW_FAIL_GET_ITEM.
 */
package app.event3

enum class ItemDialogEvent {
    SHOW_FAIL_GET_ITEM,
    SHOW_COMPLETE_PURCHASE_DIALOG,
    ;

    val id: String get() = "${ItemDialogEvent::class.simpleName}.$name"
}
