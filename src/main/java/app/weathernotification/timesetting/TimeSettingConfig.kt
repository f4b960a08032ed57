/*
 * Holds the constants the weather notification time fragment reads. These are the Step values its
 * state machine moves through, the screen name it uses as the tag on every controller registration
 * and as the filter for incoming results, an error-code-to-content map, and the tool bar
 * description that ToolBar.create turns into the screen's bar.
 */
package app.weathernotification.timesetting

import app.event3.ScreenId
import app.resource.Drawable2
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.toolbar.ToolBarProperties

// Screen name, error dialog mapping and tool bar layout of the weather notification time setting screen.
object TimeSettingConfig {
    /**
     * NONE is the starting state. INITIALIZED has no entry in the fragment's stateHandlers, so
     * dispatching it runs nothing and marks the screen as idle between chains of steps.
     */
    enum class Step {
        NONE,
        LOAD_VIEW,
        INITIALIZED,
        CHECK_PRESENT_PARAMETER,
        FIND_ME,
        ON_FOUND_ME,

        ON_TAPPED_TIME_ITEM,
        START_UPDATE_WEATHER_NOTIFICATION,
        END_UPDATE_WEATHER_NOTIFICATION,
        SHOW_FAIL_UPDATE_WEATHER_NOTIFICATION_DIALOG,
        BACK_SCREEN
    }

    val screenName = ScreenId.WEATHER_NOTIFICATION_TIME_SETTING_SCREEN.name

    /**
     * The keys are error status values and the values are dialog content codes, and the map is
     * empty as written.
     */
    val errorCodeMap = mapOf<Int, Int>()

    val toolBarConfig: Map<String, Any> = mapOf(
            ToolBarProperties.idKey to ViewIds.weather_notification_time_setting_tool_bar,
            ToolBarProperties.titleKey to StringResourceIds.weather_notification_time_setting_tool_bar_title,
            ToolBarProperties.leftButtonsKey to listOf(mapOf(
                    ToolBarProperties.buttonImageKey to Drawable2.img_icon_back_wh,
                    ToolBarProperties.buttonIdKey to ViewIds.tool_bar_back_button,
                    ToolBarProperties.buttonActionTypeKey to ToolBarProperties.ToolBarButtonType.BACK
            ))
    )
}
