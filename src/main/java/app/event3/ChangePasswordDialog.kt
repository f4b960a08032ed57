/*
 * Holds one dialog constant; its id is "ChangePasswordDialog.CHANGE_PASSWORD_OK_DIALOG".
 */
package app.event3

enum class ChangePasswordDialog {
    CHANGE_PASSWORD_OK_DIALOG,
    ;
    val id get() = ChangePasswordDialog::class.simpleName + "." + this.name
}
