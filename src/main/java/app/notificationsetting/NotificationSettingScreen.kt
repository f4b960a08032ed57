/*
 * Fixed settings for the notification settings screen: its name from ScreenId, its event names, a
 * toolbar map built by ToolBarProperties.buildBackToolBar from a title string and a view id, and
 * two tables that map push category value strings to the analytics events logged for switch taps.
 * All values are built once, when the object is first accessed.
 */
package app.notificationsetting

import app.analytics3.AnalyticsEvent
import app.event3.ScreenId
import app.model.AppSetting
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.toolbar.ToolBarProperties

object NotificationSettingScreen {

  val screenName: String
    = ScreenId.NOTIFICATION_SETTING_SCREEN.name

  /**
   * Empty, so every lookup in it returns null.
   */
  val integerSettings: Map<Int, Int>
    = mapOf()

  enum class NotificationSettingEvent {
    NONE,
    LOAD_VIEW,
    INITIALIZED,
    OPEN_SYSTEM_NOTIFICATION_SETTING,
    CHANGE_SWITCH,
    START_UPDATE_NOTIFICATION,
    END_UPDATE_NOTIFICATION,
    TAPPED_SETTING_BUTTON_FOR_EACH_NOTIFICATION,
    GO_WEATHER_NOTIFICATION_SETTING,
    ON_TAPPED_FAQ,
    OPEN_WEB_SETTING_NOTIFICATION_FAQ,
    OPEN_WEB_SETTING_NOTIFICATION_FAQ_WITH_BROWSER
  }

  // ToolBar
  val toolbarConfig: Map<String, Any>
    = ToolBarProperties.buildBackToolBar(
      StringResourceIds.setting_notification_tool_bar_title,
      ViewIds.setting_notification_tool_bar
    )

  // AnalyticEvent
  val switchConfigs: Map<String, AnalyticsEvent>
    = listOf<Pair<String, AnalyticsEvent>>(
      AppSetting.PushCategory.EARTHQUAKE.value to AnalyticsEvent.SETTING_NOTIFICATION_TAP_SWITCH_EARTHQUAKE,
      AppSetting.PushCategory.REGION_STATE.value to AnalyticsEvent.SETTING_NOTIFICATION_TAP_SWITCH_REGION_STATE,
      AppSetting.PushCategory.HEAVY_RAIN_RISK.value to AnalyticsEvent.SETTING_NOTIFICATION_TAP_SWITCH_HEAVY_RAIN,
      AppSetting.PushCategory.WEATHER.value to AnalyticsEvent.SETTING_NOTIFICATION_TAP_SWITCH_WEATHER,
      AppSetting.PushCategory.PUSH_HISTORY.value to AnalyticsEvent.SETTING_NOTIFICATION_TAP_SWITCH_INFORMATION,
      AppSetting.PushCategory.PRACTICE.value to AnalyticsEvent.SETTING_NOTIFICATION_TAP_SWITCH_PRACTICE,
      AppSetting.PushCategory.WEIRDO_INFO.value to AnalyticsEvent.SETTING_NOTIFICATION_TAP_SWITCH_WEIRDO,
      AppSetting.PushCategory.REQUEST_LOCATION.value to AnalyticsEvent.SETTING_NOTIFICATION_TAP_SWITCH_REQUEST_LOCATION,
      AppSetting.PushCategory.CHAT.value to AnalyticsEvent.SETTING_NOTIFICATION_TAP_SWITCH_REQUEST_CHAT
    ).toMap()
  /**
   * Holds only the WEATHER category, which switchConfigs maps to a different event, so the event
   * found for that key depends on which table is consulted; a category missing from a table gives
   * null, and toMap keeps the last pair if a key repeats.
   */
  val weatherDetailSwitchConfigs: Map<String, AnalyticsEvent>
      = listOf<Pair<String, AnalyticsEvent>>(
      AppSetting.PushCategory.WEATHER.value to AnalyticsEvent.SETTING_NOTIFICATION_TAP_SWITCH_WEATHER_DETAIL
  ).toMap()
}
