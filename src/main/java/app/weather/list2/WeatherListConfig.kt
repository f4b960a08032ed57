/*
 * Maps each list view-type number to the layout resource and view holder class used for that row.
 * It also exposes those numbers, the map and the list's screen tag through read-only getters.
 * There are six view types: a daily row, an hourly header, an hourly row, an hourly separator, an
 * hourly footer and an error row. ViewState names the steps that WeatherListFragment moves through
 * while it loads and displays a weather set.
 */
package app.weather.list2

import jp.pririvel.consumer.android.screen.view.item.weather_list.list.view_holder._WtL_Weather_Daily
import jp.pririvel.consumer.android.screen.view.item.weather_list.list.view_holder._WtL_Weather_Error_Content
import jp.pririvel.consumer.android.screen.view.item.weather_list.list.view_holder._WtL_Weather_Hourly
import jp.pririvel.consumer.android.screen.view.item.weather_list.list.view_holder._WtL_Weather_Hourly_Footer
import jp.pririvel.consumer.android.screen.view.item.weather_list.list.view_holder._WtL_Weather_Hourly_Header
import jp.pririvel.consumer.android.screen.view.item.weather_list.list.view_holder._WtL_Weather_Hourly_Separator
import app.event3.ScreenId
import app.resource.LayoutRes

object WeatherListConfig {
    private const val VIEW_TYPE_DAILY = 0
    private const val VIEW_TYPE_HOURLY_HEADER = 1
    private const val VIEW_TYPE_HOURLY = 2
    private const val VIEW_TYPE_HOURLY_SEPARATOR = 3
    private const val VIEW_TYPE_HOURLY_FOOTER = 4
    private const val VIEW_TYPE_ERROR = 5

    /**
     * WeatherListFragment.onResult compares its tag with this value and ignores results that carry
     * any other tag.
     */
    private val LIST_TYPE = ScreenId.WEATHER_LIST_LIST_ITEM.name

    private val EMPTY_MAP = emptyMap<Int, Int>()
    /**
     * Each entry holds two string keys: "VIEW_HOLDER_KEY_LAYOUT" gives the layout resource and
     * "VIEW_HOLDER_KEY_CLASS" gives the view holder class. For example, view type 2 gives
     * weather_hourly_view_holder and _WtL_Weather_Hourly. WeatherListFragment returns this map as
     * its viewHolderMap.
     */
    private val VIEW_HOLDERS: Map<Int, Map<String, Any>> = mapOf(
        VIEW_TYPE_DAILY to
            mapOf(
                "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.weather_daily_view_holder,
                "VIEW_HOLDER_KEY_CLASS" to _WtL_Weather_Daily::class.java
            ),
        VIEW_TYPE_HOURLY_HEADER to
            mapOf(
                "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.weather_hourly_header_view_holder,
                "VIEW_HOLDER_KEY_CLASS" to _WtL_Weather_Hourly_Header::class.java
            ),
        VIEW_TYPE_HOURLY to
            mapOf(
                "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.weather_hourly_view_holder,
                "VIEW_HOLDER_KEY_CLASS" to _WtL_Weather_Hourly::class.java
            ),
        VIEW_TYPE_HOURLY_SEPARATOR to
            mapOf(
                "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.weather_hourly_separator_view_holder,
                "VIEW_HOLDER_KEY_CLASS" to _WtL_Weather_Hourly_Separator::class.java
            ),
        VIEW_TYPE_HOURLY_FOOTER to
            mapOf(
                "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.weather_hourly_footer_view_holder,
                "VIEW_HOLDER_KEY_CLASS" to _WtL_Weather_Hourly_Footer::class.java
            ),
        VIEW_TYPE_ERROR to
            mapOf(
                "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.weather_error_content_view_holder,
                "VIEW_HOLDER_KEY_CLASS" to _WtL_Weather_Error_Content::class.java
            )
    )

    val listType: String
        get() = LIST_TYPE

    val viewHolders: Map<Int, Map<String, Any>>
        get() = VIEW_HOLDERS

    val dailyViewType: Int
        get() = VIEW_TYPE_DAILY

    val hourlyHeaderViewType: Int
        get() = VIEW_TYPE_HOURLY_HEADER

    val hourlyViewType: Int
        get() = VIEW_TYPE_HOURLY

    val hourlySeparatorViewType: Int
        get() = VIEW_TYPE_HOURLY_SEPARATOR

    val hourlyFooterViewType: Int
        get() = VIEW_TYPE_HOURLY_FOOTER

    val errorViewType: Int
        get() = VIEW_TYPE_ERROR

    /**
     * WeatherListFragment binds handlers to LOAD_VIEW, ON_SET_PRESENT_PARAMETER and SET_LIST only,
     * so reaching NONE or INITIALIZED runs nothing and ends a load chain.
     */
    enum class ViewState {
        NONE,
        LOAD_VIEW,
        INITIALIZED,
        ON_SET_PRESENT_PARAMETER,
        SET_LIST,
    }
}
