/*
 * Wraps a parameter map as a row whose hourlyForecast is the FORECAST_HOURLY entry, or null if
 * that entry is missing or not a HourlyForecast. getRegisterErrors returns
 * WeatherListConfig.hourlyViewType, and the callback is only stored.
 */
package app.weather.detail

import app.model.HourlyForecast
import app.screen.list.PropertyItem
import app.weather.list2.WeatherListConfig

class HourlyForecastItem(val mParam: Map<String, Any>, val mTappedFunc: ((String, Map<String, Any>) -> Unit)?) : PropertyItem() {
    companion object FACTORY { fun create(param: Map<String, Any>, tappedFunc: ((String, Map<String, Any>) -> Unit)?): HourlyForecastItem = HourlyForecastItem(param, tappedFunc) }
    
    var hourlyForecast: HourlyForecast? = mParam.get("FORECAST_HOURLY") as? HourlyForecast

    override fun getRegisterErrors(): Int = WeatherListConfig.hourlyViewType
}
