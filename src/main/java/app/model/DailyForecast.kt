/*
 * Holds one day of a weather forecast, read from a string-keyed map whose keys are the lowercase
 * DailyForecastKey names, matching the serialized names on the fields. The init block copies each
 * String value and turns a non-empty date string into a time value through DateConverter's
 * slash-separated year-month-day pattern. formatDate then renders that time with a pattern taken
 * from the Context's string resources.
 */
package app.model

import android.content.Context
import jp.pririvel.consumer.android.service.StringResourceIds
import app.util.DateConverter
import com.google.gson.annotations.SerializedName as ColumnName
import java.text.SimpleDateFormat
import java.util.Locale

class DailyForecast(forecastDaily: Map<String, Any?>) {
  @field:ColumnName("date")
  private var date: Long? = null
  @field:ColumnName("forecast_day")
  var forecastDay: String? = null
    private set
  @field:ColumnName("weather_no")
  var weatherNo: String? = null
    private set
  @field:ColumnName("temperature_max")
  var temperatureMax: String? = null
    private set
  @field:ColumnName("temperature_max_diff")
  var temperatureMaxDiff: String? = null
    private set
  @field:ColumnName("temperature_min")
  var temperatureMin: String? = null
    private set
  @field:ColumnName("temperature_min_diff")
  var temperatureMinDiff: String? = null
    private set

  enum class DailyForecastKey {
    FORECAST_DAY,
    DATE,
    WEATHER_NO,
    TEMPERATURE_MAX,
    TEMPERATURE_MAX_DIFF,
    TEMPERATURE_MIN,
    TEMPERATURE_MIN_DIFF,
    ;
    /**
     * For example, TEMPERATURE_MAX_DIFF gives "temperature_max_diff"; Locale.ROOT keeps the key
     * the same under every device locale.
     */
    val value: String get() = (name).lowercase(Locale.ROOT)
  }

  init {
    // Values that are absent or are not Strings become null through the as? casts; numbers are not
    // converted to text.
    forecastDay = forecastDaily[DailyForecastKey.FORECAST_DAY.value] as? String

    (forecastDaily[DailyForecastKey.DATE.value] as? String)?.let {
      // An empty or absent date string keeps date at its initial null.
      if (it.isNotEmpty()) {
        val dateConverter =
          DateConverter(DateConverter.DatePattern.YYYYMMDD_SLASH)
        date = dateConverter.parseToUnixTime(it)
      }
    }

    weatherNo = forecastDaily[DailyForecastKey.WEATHER_NO.value] as? String
    temperatureMax = forecastDaily[DailyForecastKey.TEMPERATURE_MAX.value] as? String
    temperatureMaxDiff = forecastDaily[DailyForecastKey.TEMPERATURE_MAX_DIFF.value] as? String
    temperatureMin = forecastDaily[DailyForecastKey.TEMPERATURE_MIN.value] as? String
    temperatureMinDiff = forecastDaily[DailyForecastKey.TEMPERATURE_MIN_DIFF.value] as? String
  }

  fun formatDate(context: Context): String {
    date ?: return ""
    // The "mm" given to the constructor is replaced at once by applyPattern, so only the resource
    // string decides the output.
    val dateFormat = SimpleDateFormat("mm", Locale.getDefault())
    dateFormat.applyPattern(context.getString(StringResourceIds.label_weather_date_format))
    // A date that was never parsed stays null and yields empty text above.
    return dateFormat.format(date)
  }

  companion object
}
