/*
 * Holds one constant; its id is "MemberStatusDialog.SHOW_SUGGEST_MEMBER_STATUS_DIALOG".
 */
package app.event3

enum class MemberStatusDialog {
    SHOW_SUGGEST_MEMBER_STATUS_DIALOG
    ;
    val id get() = MemberStatusDialog::class.simpleName + "." + this.name
}
