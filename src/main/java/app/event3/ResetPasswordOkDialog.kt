/*
 * One password-reset dialog constant; id is "ResetPasswordOkDialog.RESET_PASSWORD_OK_DIALOG".
 */
package app.event3

enum class ResetPasswordOkDialog {
	RESET_PASSWORD_OK_DIALOG;

	val id: String
		get() = "${ResetPasswordOkDialog::class.simpleName}.$name"
}
