/*
 * Find and update operation kinds, each with a class-qualified string id.
 */
package app.event3

/** 取得・更新に対する操作 */
enum class FindUpdateOperation {
    FIND,
    UPDATE,
    ;

    val id: String get() = "${FindUpdateOperation::class.simpleName}.$name"
}
