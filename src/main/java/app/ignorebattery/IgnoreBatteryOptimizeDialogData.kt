/*
 * Holds fixed settings for the ignore-battery-optimization screen: its name from the ScreenId
 * enum, an empty error-text map, and an enum of action steps in which most requests are paired
 * with an ON_ result.
 */
package app.ignorebattery

import app.event3.ScreenId

object IgnoreBatteryOptimizeDialogData {
    val screenName: String = ScreenId.IGNORE_BATTERY_OPTIMIZE_WORKER.name

    /**
     * Empty, so looking up any error status returns null and no error code has its own text here.
     */
    val errorTextIds: Map<Int, Int> = emptyMap()

    enum class IgnoreBatteryOptimizeAction {
        NONE,
        INITIALIZED,
        FIND_IS_SHOW_IGNORE_BATTERY_OPTIMIZE,
        ON_FOUND_IS_SHOW_IGNORE_BATTERY_OPTIMIZE,
        SHOW_DIALOG_IGNORE_BATTERY_OPTIMIZE,
        ON_TAPPED_DIALOG_IGNORE_BATTERY_OPTIMIZE,
        OPEN_REQUEST_IGNORE_BATTERY_OPTIMIZE,
        ON_RESULT_REQUEST_IGNORE_BATTERY_OPTIMIZE,
        UPDATE_IS_SHOW_IGNORE_BATTERY_OPTIMIZE,
        ON_UPDATE_IS_SHOW_IGNORE_BATTERY_OPTIMIZE,
        NOTIFY_RESULT
    }
}
