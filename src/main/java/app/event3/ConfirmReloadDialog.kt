/*
 * Lists confirmation dialog kinds; the three suffixed forms of CONFIRM_NOT_LOCATION_RELOAD_DIALOG
 * each get their own id.
 */
package app.event3

// 確認ダイアログ表示
enum class ConfirmReloadDialog {
    CONFIRM_NOT_LOCATION_RELOAD_DIALOG,

    CONFIRM_DELETE_LOCATION_HISTORY,

    CONFIRM_NOT_LOCATION_RELOAD_DIALOG_FOR_HOME,

    CONFIRM_NOT_LOCATION_RELOAD_DIALOG_FOR_WEATHER,

    CONFIRM_NOT_LOCATION_RELOAD_DIALOG_FOR_WEIRDO,
    ;
    val id get() = ConfirmReloadDialog::class.simpleName + "." + this.name
}
