/*
 * One mail-sent dialog constant with id "MailSentOkDialog.MAIL_SENT_OK_DIALOG".
 */
package app.event3

enum class MailSentOkDialog {
	MAIL_SENT_OK_DIALOG;

	val id: String
		get() = "${MailSentOkDialog::class.simpleName}.$name"
}
