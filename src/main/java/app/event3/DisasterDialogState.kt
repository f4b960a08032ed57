/*
 * Steps for alert dialog state: FIND entries, and for earthquake, heavy rain and weirdo each an
 * already-shown update and a delete entry.
 */
package app.event3

// AlarmDialogの表示制御(緊急地震速報や大雨洪水注意報の状況管理)
enum class DisasterDialogState {
    FIND_EMERGENCY_STATUS,
    FIND_EARTH_QUAKE_DIALOG,
    UPDATE_EARTH_QUAKE_ALREADY_SHOW,
    DELETE_EARTH_QUAKE_DIALOG,
    UPDATE_HEAVY_RAIN_ALREADY_SHOW,
    DELETE_HEAVY_RAIN_DIALOG,
    UPDATE_WEIRDO_ALREADY_SHOW,
    DELETE_WEIRDO_DIALOG,
    ;
    val id get() = DisasterDialogState::class.simpleName + "." + this.name
}
