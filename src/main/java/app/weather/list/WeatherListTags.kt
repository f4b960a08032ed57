/*
 * Holds the fragment's view states and the tag that marks list results.
 */
package app.weather.list

import app.event3.ScreenId

object WeatherListTags {
    enum class ViewState {
         NONE,
         CHECK_PRESENT_PARAMETER,
         LOAD_VIEW,
         INITIALIZED
    }
    val list: String = ScreenId.WEATHER_LIST_ITEM.name
}
