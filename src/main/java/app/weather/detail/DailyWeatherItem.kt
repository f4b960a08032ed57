/*
 * Wraps a parameter map as a row whose dailyWeather is the WEATHER_DAILY entry, or null if that
 * entry is missing or not a WeatherDaily. getRegisterErrors returns
 * WeatherListConfig.dailyViewType, and the callback is only stored.
 */
package app.weather.detail

import app.model.WeatherDaily
import app.screen.list.PropertyItem
import app.weather.list2.WeatherListConfig

class DailyWeatherItem(val mParam: Map<String, Any>, val mTappedFunc: ((String, Map<String, Any>) -> Unit)?) : PropertyItem() {
    companion object FACTORY { fun create(param: Map<String, Any>, tappedFunc: ((String, Map<String, Any>) -> Unit)?): DailyWeatherItem = DailyWeatherItem(param, tappedFunc) }
    
    var dailyWeather: WeatherDaily? = mParam.get("WEATHER_DAILY") as? WeatherDaily

    override fun getRegisterErrors(): Int = WeatherListConfig.dailyViewType
}
