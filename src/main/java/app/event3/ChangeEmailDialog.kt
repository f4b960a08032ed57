/*
 * Holds one dialog constant; its id is "ChangeEmailDialog.CHANGE_EMAIL_OK_DIALOG".
 */
package app.event3

enum class ChangeEmailDialog {
    CHANGE_EMAIL_OK_DIALOG;
    val id get() = ChangeEmailDialog::class.simpleName + "." + this.name
}
