/*
 * Failure and end dialogs for a full sync, each id prefixed with "SyncFullDialog.".
 */
package app.event3

enum class SyncFullDialog {
	FAIL_SYNC_FULL_DIALOG,
	END_SYNC_FULL_DIALOG;

	val id: String
		get() = "${SyncFullDialog::class.simpleName}.$name"
}
