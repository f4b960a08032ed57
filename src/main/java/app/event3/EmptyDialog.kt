/*
 * A single placeholder dialog constant whose id is "EmptyDialog.NONE".
 */
package app.event3

enum class EmptyDialog {
	NONE;

	val id: String
		get() = "${EmptyDialog::class.simpleName}.$name"
}
