/*
 * Holds one dialog constant; its id is "StartScreenDialog.START_SCREEN_SETTING_DIALOG".
 */
package app.event3

enum class StartScreenDialog {
    START_SCREEN_SETTING_DIALOG,
    ;
    val id get() = StartScreenDialog::class.simpleName + "." + this.name
}
