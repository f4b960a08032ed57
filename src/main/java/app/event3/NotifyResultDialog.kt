/*
 * One result-notification dialog constant; its id reads "NotifyResultDialog.NOTIFY_RESULT".
 */
package app.event3

enum class NotifyResultDialog {
	NOTIFY_RESULT;

	val id: String
		get() = "${NotifyResultDialog::class.simpleName}.$name"
}
