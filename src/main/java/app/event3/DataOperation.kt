/*
 * Data operation kinds; class-qualified ids keep "DataOperation.UPDATE" distinct from the id of
 * SyncMode.UPDATE.
 */
package app.event3

enum class DataOperation {
	FIND, UPDATE, UPDATE_ALL, PUT_UPDATE;

	val id: String
		get() = "${DataOperation::class.simpleName}.$name"
}
