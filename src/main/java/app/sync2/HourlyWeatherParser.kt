/*
 * Parses one hourly forecast JSON map into a saved WeatherHourly, in the same way as the daily
 * parser but without a region code or forecast point. A missing or wrongly typed id, date, next
 * time or forecasts list makes it return null before any lookup or save.
 */
package app.sync2

import android.content.Context
import android.text.TextUtils
import app.data.HourlyForecastField
import app.model.WeatherHourly
import app.util.DateConverter

object HourlyWeatherParser {
    @Synchronized
    fun fromJson(context: Context, weatherHourlyJson: Map<String, Any>, dateFormatUtil: DateConverter): WeatherHourly? {
        return parseHourly(context, weatherHourlyJson, dateFormatUtil)
    }

    @Synchronized
    fun parseHourly(context: Context, json: Map<String, Any>, dateFormatUtil: DateConverter): WeatherHourly? {
        val id = json[HourlyForecastField.ID.value] as? String ?: return null
        val dateTime = json[HourlyForecastField.DATE_TIME.value] as? String ?: return null
        val nextTime = json[HourlyForecastField.NEXT_TIME.value] as? Double ?: return null
        // The list cast is unchecked: it only verifies that the value is a List, not that its
        // elements are maps.
        val forecasts = json[HourlyForecastField.FORECASTS.value] as? List<Map<String, Any>> ?: return null
        val type = json[HourlyForecastField.TYPE.value] as? String
        val editorialOffice = json[HourlyForecastField.EDITORIAL_OFFICE.value] as? String
        val weatherLocation = json[HourlyForecastField.WEATHER_LOCATION.value] as? String

        val attrs = mutableMapOf(
            WeatherHourly.HourlyAttribute.NEXT_TIME.keyStr to nextTime,
            WeatherHourly.HourlyAttribute.FORECASTS.keyStr to forecasts
        )

        if (!TextUtils.isEmpty(type)) attrs[WeatherHourly.HourlyAttribute.TYPE.keyStr] = type!!
        if (!TextUtils.isEmpty(editorialOffice)) attrs[WeatherHourly.HourlyAttribute.EDITORIAL_OFFICE.keyStr] = editorialOffice!!
        if (!TextUtils.isEmpty(weatherLocation)) attrs[WeatherHourly.HourlyAttribute.WEATHER_LOCATION.keyStr] = weatherLocation!!

        val time = dateFormatUtil.parseToUnixTime(dateTime)
        var hourly = WeatherHourly.findById(context, id)
        if (hourly == null) {
            hourly = WeatherHourly(id, time, attrs)
        } else {
            hourly.mergeAttributes(attrs)
            // The stored time is replaced by this parse's date, while the other attributes are
            // merged in.
            hourly.dateTime = time
        }
        hourly.save(context)
        return hourly
    }
}
