/*
 * Holds one hourly weather forecast entry built from a string-keyed map, copying each String value
 * and parsing the date_time string with a slash-separated date-and-seconds pattern. Three methods
 * format that time using patterns from the Context's string resources. One gives a date label and
 * one an hour label. The third checks whether the hour label equals the resource text for hour
 * zero.
 */
package app.model

import android.content.Context
import jp.pririvel.consumer.android.service.StringResourceIds
import app.util.DateConverter
import com.google.gson.annotations.SerializedName as ColumnName
import java.text.SimpleDateFormat
import java.util.Locale

class HourlyForecast(forecastHourly: Map<String, Any?>) {
  @field:ColumnName("forecast_time")
  private var forecastTime: String? = null
  /**
   * Starts at 0 rather than null, so an absent or empty date_time leaves 0 and the formatters
   * render time 0. The empty-text branches run only if parsing sets this to null.
   */
  @field:ColumnName("date_time")
  var dateTime: Long? = 0
    private set
  @field:ColumnName("weather_no")
  var weatherNo: String? = null
    private set
  @field:ColumnName("temperature")
  var temperature: String? = null
    private set
  @field:ColumnName("wind_direction")
  var windDirection: String? = null
    private set
  @field:ColumnName("wind_speed")
  var windSpeed: String? = null
    private set
  @field:ColumnName("rain_fall")
  var rainFall: String? = null
    private set
  @field:ColumnName("rain_percent")
  var rainPercent: String? = null
    private set

  enum class HourlyForecastKey {
    FORECAST_TIME,
    DATE_TIME,
    WEATHER_NO,
    TEMPERATURE,
    WIND_DIRECTION,
    WIND_SPEED,
    RAIN_FALL,
    RAIN_PERCENT,
    ;
    /**
     * For example, RAIN_PERCENT gives "rain_percent".
     */
    val value: String get() = name.lowercase(Locale.ROOT)
  }

  init {
    forecastTime = forecastHourly[HourlyForecastKey.FORECAST_TIME.value] as? String

    (forecastHourly[HourlyForecastKey.DATE_TIME.value] as? String)?.let {
      if (it.isNotEmpty()) {
        val dateConverter =
          DateConverter(DateConverter.DatePattern.YYYYMMDDHHMISS_SLASH)
        dateTime = dateConverter.parseToUnixTime(it)
      }
    }

    weatherNo = forecastHourly[HourlyForecastKey.WEATHER_NO.value] as? String
    temperature = forecastHourly[HourlyForecastKey.TEMPERATURE.value] as? String
    windDirection = forecastHourly[HourlyForecastKey.WIND_DIRECTION.value] as? String
    windSpeed = forecastHourly[HourlyForecastKey.WIND_SPEED.value] as? String
    rainFall = forecastHourly[HourlyForecastKey.RAIN_FALL.value] as? String
    rainPercent = forecastHourly[HourlyForecastKey.RAIN_PERCENT.value] as? String
  }

  fun formatDate(context: Context): String {
    dateTime ?: return ""
    // The "mm" pattern is overwritten by applyPattern before use.
    val dateFormat = SimpleDateFormat("mm", Locale.getDefault())
    dateFormat.applyPattern(context.getString(StringResourceIds.label_weather_date_format))
    return dateFormat.format(dateTime)
  }

  fun formatHour(context: Context): String {
    dateTime ?: return ""
    val dateFormat = SimpleDateFormat("mm", Locale.getDefault())
    dateFormat.applyPattern(context.getString(StringResourceIds.label_weather_hour_format))
    return dateFormat.format(dateTime)
  }

  /**
   * True only when the text from formatHour's pattern exactly equals the zero-hour resource text,
   * so the two resources must agree in format; false when dateTime is null.
   */
  fun isHourZero(context: Context): Boolean {
    dateTime ?: return false
    val zeroText = context.getString(StringResourceIds.text_weather_hour_zero)
    val dateFormat = SimpleDateFormat("mm", Locale.getDefault())
    dateFormat.applyPattern(context.getString(StringResourceIds.label_weather_hour_format))
    return dateFormat.format(dateTime) == zeroText
  }

  companion object
}
