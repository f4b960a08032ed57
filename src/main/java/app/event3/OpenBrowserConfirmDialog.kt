/*
 * One open-browser confirmation dialog constant, whose id is prefixed with
 * "OpenBrowserConfirmDialog.".
 */
package app.event3

enum class OpenBrowserConfirmDialog {
	SHOW_CONFIRM_OPEN_BROWSER_DIALOG;

	val id: String
		get() = "${OpenBrowserConfirmDialog::class.simpleName}.$name"
}
