/*
 * Names the forecast data keys; each value is the constant name lowercased with Locale.ROOT, so
 * NEXT_TIME yields "next_time".
 */
package app.data

import java.util.Locale

enum class ForecastField: Keys.ValueProvider{
    DAILY_REGION,
    ID,
    REGION_CODE,
    DATE_TIME,
    TYPE,
    EDITORIAL_OFFICE,
    WEATHER_LOCATION, //地域名称
    FORECAST_POINT_LAT,
    FORECAST_POINT_LON,
    NEXT_TIME,
    FORECASTS,
    TODAY,
    TOMORROW,
    NEXT;

    override val value: String
        get() = name.lowercase(Locale.ROOT)
}
