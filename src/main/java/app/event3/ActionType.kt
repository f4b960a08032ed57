/*
 * Lists action kinds; id joins the enum's simple class name and constant, e.g. "ActionType.END".
 */
package app.event3

enum class ActionType {
	END, SEND_LOCAL_NOTIFICATION, UPLOAD_IMAGE;

	val id: String
		get() = "${ActionType::class.simpleName}.$name"
}
