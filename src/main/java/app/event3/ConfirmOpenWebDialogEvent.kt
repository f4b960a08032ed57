/*
 * Single dialog event whose id reads ConfirmOpenWebDialogEvent.SHOW_CONFIRM_OPEN_WEB_DIALOG.
 */
package app.event3

enum class ConfirmOpenWebDialogEvent {
    SHOW_CONFIRM_OPEN_WEB_DIALOG,
    ;

    val id: String get() = "${ConfirmOpenWebDialogEvent::class.simpleName}.$name"
}
