/*
 * Three delete-dialog events; id prefixes each constant with the enum's class name.
 */
package app.event3

enum class DeleteDialogEvent {
    SHOW_CONFIRM_DELETE_DIALOG,
    SHOW_COMPLETE_DELETE_DIALOG,
    SHOW_CONFIRM_CHANGE_STATUS_DIALOG,
    ;

    val id: String get() = "${DeleteDialogEvent::class.simpleName}.$name"
}
