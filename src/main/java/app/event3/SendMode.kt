/*
 * Send modes, normal or silent, with ids "SendMode.SEND" and "SendMode.SEND_SILENT".
 */
package app.event3

enum class SendMode {
	SEND, SEND_SILENT;

	val id: String
		get() = "${SendMode::class.simpleName}.$name"
}
