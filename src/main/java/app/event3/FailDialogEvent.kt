/*
 * Failure dialog events; id prefixes each constant with FailDialogEvent, keeping keys distinct.
 */
package app.event3

enum class FailDialogEvent {
    FAIL_CREATE_GROUP,
    FAIL_SYNC_FULL_DIALOG,
    FINISH_APP_DIALOG,
    ;

    val id: String get() = "${FailDialogEvent::class.simpleName}.$name"
}
