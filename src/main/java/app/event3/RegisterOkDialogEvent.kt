/*
 * One register-OK dialog event; id reads RegisterOkDialogEvent.REGISTER_OK_DIALOG.
 */
package app.event3

enum class RegisterOkDialogEvent {
    REGISTER_OK_DIALOG,
    ;

    val id: String get() = "${RegisterOkDialogEvent::class.simpleName}.$name"
}
