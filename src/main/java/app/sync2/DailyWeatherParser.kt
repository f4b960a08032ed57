/*
 * Turns one daily forecast JSON map into a saved WeatherDaily, or returns null without saving when
 * a required field is missing or has the wrong type. Required values and any non-empty optional
 * strings go into an attribute map keyed by DailyAttribute keyStr, and the date string becomes
 * Unix time through DateConverter. A record found by id is merged and has its region code and time
 * replaced; otherwise a new one is created. Both entry points are synchronized on the object.
 */
package app.sync2

import android.content.Context
import android.text.TextUtils
import app.data.ForecastField
import app.model.WeatherDaily
import app.util.DateConverter

object DailyWeatherParser {
    @Synchronized
    fun fromJson(context: Context, weatherDailyJson: Map<String, Any>, dateFormatUtil: DateConverter): WeatherDaily? {
        return parseDaily(context, weatherDailyJson, dateFormatUtil)
    }

    @Synchronized
    fun parseDaily(context: Context, json: Map<String, Any>, dateFormatUtil: DateConverter): WeatherDaily? {
        val id = json[ForecastField.ID.value] as? String ?: return null
        val regionCode = json[ForecastField.REGION_CODE.value] as? String ?: return null
        val dateTime = json[ForecastField.DATE_TIME.value] as? String ?: return null
        // The coordinates and next time must arrive as Double; an Integer or Long JSON number
        // fails the safe cast, and the whole parse returns null.
        val forecastPointLat = json[ForecastField.FORECAST_POINT_LAT.value] as? Double ?: return null
        val forecastPointLon = json[ForecastField.FORECAST_POINT_LON.value] as? Double ?: return null
        val nextTime = json[ForecastField.NEXT_TIME.value] as? Double ?: return null
        val forecasts = json[ForecastField.FORECASTS.value] as? List<Map<String, Any>> ?: return null
        val type = json[ForecastField.TYPE.value] as? String
        val editorialOffice = json[ForecastField.EDITORIAL_OFFICE.value] as? String
        val weatherLocation = json[ForecastField.WEATHER_LOCATION.value] as? String

        val attrs = mutableMapOf(
            WeatherDaily.DailyAttribute.FORECAST_POINT_LAT.keyStr to forecastPointLat,
            WeatherDaily.DailyAttribute.FORECAST_POINT_LON.keyStr to forecastPointLon,
            WeatherDaily.DailyAttribute.NEXT_TIME.keyStr to nextTime,
            WeatherDaily.DailyAttribute.FORECASTS.keyStr to forecasts
        )

        // Empty or absent optional strings are left out, so they add no key to the map.
        if (!TextUtils.isEmpty(type)) attrs[WeatherDaily.DailyAttribute.TYPE.keyStr] = type!!
        if (!TextUtils.isEmpty(editorialOffice)) attrs[WeatherDaily.DailyAttribute.EDITORIAL_OFFICE.keyStr] = editorialOffice!!
        if (!TextUtils.isEmpty(weatherLocation)) attrs[WeatherDaily.DailyAttribute.WEATHER_LOCATION.keyStr] = weatherLocation!!

        val time = dateFormatUtil.parseToUnixTime(dateTime)
        var daily = WeatherDaily.findById(context, id)
        if (daily == null) {
            daily = WeatherDaily(id, regionCode, time, attrs)
        } else {
            daily.mergeAttributes(attrs)
            daily.regionCode = regionCode
            daily.dateTime = time
        }
        daily.save(context)
        return daily
    }
}
