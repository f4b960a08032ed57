/*
 * Confirm and complete dialogs for deleting a spot, each with its own id.
 */
package app.event3

enum class SpotDeleteDialog {
    SHOW_CONFIRM_DELETE_SPOT,
    SHOW_COMPLETE_DELETE_DIALOG;
    val id get() = SpotDeleteDialog::class.simpleName + "." + this.name
}
