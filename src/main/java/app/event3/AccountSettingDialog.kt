/*
 * Holds one dialog constant; its id is "AccountSettingDialog.RECOMMEND_ACCOUNT_SETTING_DIALOG".
 */
package app.event3

enum class AccountSettingDialog {
    RECOMMEND_ACCOUNT_SETTING_DIALOG,
    ;
    val id get() = AccountSettingDialog::class.simpleName + "." + this.name
}
