/*
 * Three full-sync dialog outcomes, with ids like "SyncFullDialog2.FAIL_SYNC_FULL_DIALOG".
 */
package app.event3

enum class SyncFullDialog2 {
    FAIL_SYNC_FULL_DIALOG,
    END_SYNC_FULL_DIALOG,
    FINISH_APP_DIALOG,
    ;
    val id get() = SyncFullDialog2::class.simpleName + "." + this.name
}
