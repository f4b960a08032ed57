/*
 * Carries an optional notice string resource, daily weather and hourly weather to
 * WeatherListFragment as a SET_PRESENT_PARAMETER navigation property.
 */
package app.weather.list2

import app.model.WeatherDaily
import app.model.WeatherHourly
import app.screen2.NavAction
import app.screen2.NavProperty

class WeatherPresentParameter(mWeatherNoticeResID: Int?, mWeatherDaily: WeatherDaily?, mWeatherHourly: WeatherHourly?) : NavProperty() {
    val noticeResId = mWeatherNoticeResID
    val dailyWeather = mWeatherDaily
    val hourlyWeather = mWeatherHourly

    override val action: NavAction
        get() = NavAction.SET_PRESENT_PARAMETER
}
