/*
 * Single dialog constant whose id prefixes its name with the class name:
 * "AddCompleteDialog.SHOW_COMPLETE_ADD_DIALOG".
 */
package app.event3

enum class AddCompleteDialog {
	SHOW_COMPLETE_ADD_DIALOG;

	val id: String
		get() = "${AddCompleteDialog::class.simpleName}.$name"
}
