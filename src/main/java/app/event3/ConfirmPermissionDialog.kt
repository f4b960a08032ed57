/*
 * Two permission-confirmation dialog constants; each id is "ConfirmPermissionDialog." followed by
 * the constant name.
 */
package app.event3

enum class ConfirmPermissionDialog {
	CONFIRM_IGNORE_BATTERY_OPTIMIZE,
	CONFIRM_PUSH_PERMISSION;

	val id: String
		get() = "${ConfirmPermissionDialog::class.simpleName}.$name"
}
