/*
 * Confirm and complete dialogs for delete and leave; each id is "DeleteLeaveDialog." plus the
 * constant name.
 */
package app.event3

enum class DeleteLeaveDialog {
	SHOW_CONFIRM_DELETE_DIALOG,
	SHOW_COMPLETE_DELETE_DIALOG,
	SHOW_CONFIRM_LEAVE_DIALOG,
	SHOW_COMPLETE_LEAVE_DIALOG;

	val id: String
		get() = "${DeleteLeaveDialog::class.simpleName}.$name"
}
