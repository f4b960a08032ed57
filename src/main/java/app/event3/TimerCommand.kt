/*
 * Timer commands; id yields keys like TimerCommand.PAUSE, distinct across these enums.
 */
package app.event3

/** タイマー用コマンド */
enum class TimerCommand {
    TIMER,
    PAUSE,
    RESUME,
    IMMEDIATELY,
    DELETE_CHANNEL,
    ;

    val id: String get() = "${TimerCommand::class.simpleName}.$name"
}
