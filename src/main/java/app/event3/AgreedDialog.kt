/*
 * Single agreement dialog constant; its id yields "AgreedDialog.AGREED" by prefixing the class's
 * simple name.
 */
package app.event3

enum class AgreedDialog {
	AGREED;

	val id: String
		get() = "${AgreedDialog::class.simpleName}.$name"
}
