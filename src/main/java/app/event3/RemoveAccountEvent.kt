/*
 * Account-removal events; id yields keys like RemoveAccountEvent.CONFIRM_REMOVE_ACCOUNT.
 */
package app.event3

enum class RemoveAccountEvent {
    CONFIRM_REMOVE_ACCOUNT,
    REMOVE_ACCOUNT_OK_DIALOG,
    ;

    val id: String get() = "${RemoveAccountEvent::class.simpleName}.$name"
}
