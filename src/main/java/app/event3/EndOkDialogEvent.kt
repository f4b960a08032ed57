/*
 * One end-OK dialog event; id reads EndOkDialogEvent.END_OK_DIALOG.
 */
package app.event3

enum class EndOkDialogEvent {
    END_OK_DIALOG,
    ;

    val id: String get() = "${EndOkDialogEvent::class.simpleName}.$name"
}
