/*
 * Permission event whose id, PermissionRequestEvent.REQUEST_PERMISSION, differs from
 * ServiceCommand's same-named constant.
 */
package app.event3

enum class PermissionRequestEvent {
    REQUEST_PERMISSION,
    ;

    val id: String get() = "${PermissionRequestEvent::class.simpleName}.$name"
}
