/*
 * Update or sync modes; the class prefix makes "SyncMode.UPDATE" differ from DataOperation's
 * UPDATE id.
 */
package app.event3

enum class SyncMode {
	UPDATE, SYNC;

	val id: String
		get() = "${SyncMode::class.simpleName}.$name"
}
