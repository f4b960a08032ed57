/*
 * One mission dialog event; id reads MissionAccomplishDialogEvent.SHOW_MISSION_ACCOMPLISH_DIALOG.
 */
package app.event3

enum class MissionAccomplishDialogEvent {
    SHOW_MISSION_ACCOMPLISH_DIALOG,
    ;

    val id: String get() = "${MissionAccomplishDialogEvent::class.simpleName}.$name"
}
