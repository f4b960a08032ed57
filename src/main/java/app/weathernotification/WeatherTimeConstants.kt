/*
 * Constants for the weather notification time list: its event names, its single view type, and the
 * layout and view holder class registered for it.
 */
package app.weathernotification

import jp.pririvel.consumer.android.screen.view.screen.weather_notification_time_setting.list.view_holder._WntS_Item
import app.event3.ScreenId
import app.resource.LayoutRes

object WeatherTimeConstants {

    enum class ListEvent {
        NONE,
        LOAD_VIEW,
        INITIALIZED,
        ON_SET_PRESENT_PARAMETER,
        SET_LIST
    }

    val idMap: Map<Int, Int> = mapOf()
    val viewType: Int = 0
    val screenName: String = ScreenId.WEATHER_NOTIFICATION_TIME_SETTING_SCREEN_LIST_ITEM.name

    /**
     * Only view type 0 has an entry here, pairing it with one layout and one view holder class.
     */
    val viewHolderMap: Map<Int, Map<String, Any>> = mapOf(
        viewType to mapOf(
            "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.weather_notification_time_setting_item_view_holder,
            "VIEW_HOLDER_KEY_CLASS" to _WntS_Item::class.java
        )
    )
}
