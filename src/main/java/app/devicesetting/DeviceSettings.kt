/*
 * Collects the fixed values of the device settings screen: screen name, tool bar arguments, a
 * radio view key, the choosable location intervals and the events of its flow. LocationInterval
 * links each choice to an integer resource, a label and a radio button id, so a stored number or a
 * tapped button can be mapped back to one entry.
 */
package app.devicesetting

import android.content.Context
import app.event3.ScreenId
import app.resource.IntegerResources
import app.resource.StringResourceIds as StringResources
import app.resource.ViewIds
import app.toolbar.ToolBarProperties

object DeviceSettings
{
    // Taken from the enum constant's name, so renaming DEVICE_SETTING_SCREEN changes this string.
    val screenName: String = ScreenId.DEVICE_SETTING_SCREEN.name
    val emptyIntegerMap = emptyMap<Int, Int>()

    ///////////////////////////////////////////////////////////////////////////
    // ToolBar
    ///////////////////////////////////////////////////////////////////////////
    val toolBarTitleArgs = ToolBarProperties.buildBackToolBar(StringResources.setting_device_tool_bar_title)

    val radioViewKey = "KEY_RADIO_VIEW"

    // value holds an integer resource id, not the interval itself, so it has to be resolved
    // through a Context before it is compared with a stored number.
    enum class LocationInterval(val value: Int, val textID: Int, val id: Int)
    {
        VALUE_15(
            IntegerResources.location_interval_15, StringResources.setting_device_location_interval_value_15,
            ViewIds.setting_device_interval_value_15
        ),
        VALUE_30(
            IntegerResources.location_interval_30, StringResources.setting_device_location_interval_value_30,
            ViewIds.setting_device_interval_value_30
        ),
        VALUE_45(
            IntegerResources.location_interval_45, StringResources.setting_device_location_interval_value_45,
            ViewIds.setting_device_interval_value_45
        ),
        VALUE_60(
            IntegerResources.location_interval_60, StringResources.setting_device_location_interval_value_60,
            ViewIds.setting_device_interval_value_60
        );

        companion object
        {
            // Resolves each entry's resource in declaration order and returns the first match. For
            // example, if location_interval_30 resolves to the same integer as value, VALUE_30 is
            // returned. Returns null when nothing matches.
            fun findByValue(context: Context, value: Int): LocationInterval?
            {
                values().forEach()
                {
                    if(context.resources.getInteger(it.value) == value)
                    {
                        return it
                    }
                }
                return null
            }

            // Maps a checked radio button id back to its entry and returns null for any id that
            // belongs to none of the four entries.
            fun findByViewId(viewId: Int): LocationInterval?
            {
                values().forEach()
                {
                    if(it.id == viewId)
                    {
                        return it
                    }
                }
                return null
            }
        }
    }

    // NONE is the only entry outside the grouped flows below.
    enum class SettingEvent
    {
        NONE,

        // データ取得
        FIND_LOCATION_INTERVAL_SETTING,
        ON_FOUND_LOCATION_INTERVAL_SETTING,
        FIND_APP_SETTING,
        ON_FOUND_APP_SETTING,

        LOAD_VIEW,
        INITIALIZED,
        TAPPED_LOCATION_INTERVAL,
        CHANGE_LOCATION_INTERVAL,

        // 起動画面
        TAPPED_START_SCREEN,
        CHANGE_START_SCREEN,

        // Weirdo設定
        TAPPED_WEIRDO_ENABLE,
        CHANGE_WEIRDO_ENABLE,

        // バッテリー最適化除外
        TAPPED_IGNORE_BATTERY_OPTIMIZE,
        OPEN_SETTING_IGNORE_BATTERY_OPTIMIZE_SETTING,
        RESULT_SETTING_IGNORE_BATTERY_OPTIMIZE_SETTING,
        SHOW_CONFIRM_IGNORE_BATTERY_OPTIMIZE_DIALOG,
        TAPPED_CONFIRM_IGNORE_BATTERY_OPTIMIZE_DIALOG,
        REQUEST_IGNORE_BATTERY_OPTIMIZE,
        END_IGNORE_BATTERY_OPTIMIZE,

        // 位置情報権限
        TAPPED_LOCATION_PERMISSION,
        OPEN_LOCATION_PERMISSION_SETTING,
        RESULT_LOCATION_PERMISSION_SETTING,

        // 位置情報設定
        TAPPED_LOCATION_SETTING,
        OPEN_LOCATION_SETTING,
        RESULT_LOCATION_SETTING,

        // 決定ボタン
        TAPPED_DECISION_BUTTON,

        START_UPDATE_LOCATION_INTERVAL,
        START_UPDATE_APP_SETTING,

        END_UPDATE_APP_SETTING,

        END_UPDATE_SETTING_DEVICE
    }
}
