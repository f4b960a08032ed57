/*
 * Holds static list setup for the weather notification setting screen: the screen name string, a
 * table pairing int keys with a layout resource and view holder class, and the screen's action
 * set.
 */
package weather

import jp.pririvel.consumer.android.screen.base.item.lister.view_holder.Space
import jp.pririvel.consumer.android.screen.base.item.lister.view_holder.Switch
import jp.pririvel.consumer.android.screen.base.item.lister.view_holder.Text
import jp.pririvel.consumer.android.screen.view.screen.weather_notification_setting.list.view_holder._WnS_Spot
import app.event3.ScreenId
import app.resource.LayoutRes

object WeatherNotificationListItems {

    /**
     * Returns the enum constant's name, so renaming the constant changes this string.
     */
    fun getScreenName(): String {
        return ScreenId.WEATHER_NOTIFICATION_SETTING_SCREEN_LIST_ITEM.name
    }

    /**
     * Empty, so every lookup yields null.
     */
    val layoutIdMap: Map<Int, Int> = emptyMap()

    /**
     * Each int key maps to a layout under VIEW_HOLDER_KEY_LAYOUT and a holder class under
     * VIEW_HOLDER_KEY_CLASS; values are typed Any, so readers must cast them.
     */
    val viewHolderMap: Map<Int, Map<String, Any>> = mapOf(
        0 to mapOf(
            "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.weather_notification_setting_spot_view_holder,
            "VIEW_HOLDER_KEY_CLASS" to _WnS_Spot::class.java
        ),
        10001 to mapOf(
            "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.view_holder_text,
            "VIEW_HOLDER_KEY_CLASS" to Text::class.java
        ),
        10006 to mapOf(
            "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.view_holder_switch,
            "VIEW_HOLDER_KEY_CLASS" to Switch::class.java
        ),
        10003 to mapOf(
            "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.view_holder_space,
            "VIEW_HOLDER_KEY_CLASS" to Space::class.java
        )
    )

    // 画面独自のアクションを定義
    enum class SettingAction {
        NONE,
        FIND_ME,
        ON_FOUND_ME,
        FIND_SPOT,
        ON_FOUND_SPOT,
        FIND_APP_SETTING,
        ON_FOUND_APP_SETTING,
        LOAD_VIEW,
        INITIALIZED,
        RELOAD_VIEW,
        CHANGE_APP_SETTING
    }
}
