/*
 * Holds the fixed values for the weather notification setting screen: the step names its fragment
 * moves through, the screen name used as the tag on controller requests, an empty resource map and
 * a toolbar layout with one back button. The fragment reads these values, and nothing here changes
 * them at runtime.
 */
package weathernotification

import app.event3.ScreenId
import app.resource.Drawable2
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.toolbar.ToolBarProperties

object WeatherNotificationSettingConfig {
    /**
     * Steps without an entry in the fragment's handler map, such as NONE and INITIALIZED, end a
     * dispatch chain when they are reached.
     */
    enum class Step {
        NONE,
        LOAD_VIEW,
        INITIALIZED,
        FIND_ME,
        ON_FOUND_ME,
        FIND_SPOT,
        ON_FOUND_SPOT,
        FIND_APP_SETTING,
        ON_FOUND_APP_SETTING,
        ON_FRONT,
        CHANGE_APP_SETTING,
        ON_TAPPED_SPOT_ITEM,
        GO_WEATHER_NOTIFICATION_TIME_SETTING,
        CHANGE_SWITCH,
        START_UPDATE_NOTIFICATION,
        END_UPDATE_NOTIFICATION,
    }

    val screenName = ScreenId.WEATHER_NOTIFICATION_SETTING_SCREEN.name

    val resourceMap: Map<Int, Int> = mapOf()

    /**
     * The toolbar has a title and a single left button that uses the BACK action type.
     */
    val toolBarLayout = mapOf(
        ToolBarProperties.idKey to ViewIds.weather_notification_setting_tool_bar,
        ToolBarProperties.titleKey to StringResourceIds.weather_notification_setting_tool_bar_title,
        ToolBarProperties.leftButtonsKey to listOf(
            mapOf(
                ToolBarProperties.buttonImageKey to Drawable2.img_icon_back_wh,
                ToolBarProperties.buttonIdKey to ViewIds.tool_bar_back_button,
                ToolBarProperties.buttonActionTypeKey to ToolBarProperties.ToolBarButtonType.BACK,
            )
        )
    )
}
