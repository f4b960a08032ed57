/*
 * Service control commands; the class-qualified id keeps REQUEST_PERMISSION apart from
 * PermissionRequestEvent's.
 */
package app.event3

/** サービス制御コマンド */
enum class ServiceCommand {
    REQUEST_PERMISSION,
    START,
    START_ONCE,
    START_ONCE_FOR_ACTIVITY,
    STOP,
    ;

    val id: String get() = "${ServiceCommand::class.simpleName}.$name"
}
