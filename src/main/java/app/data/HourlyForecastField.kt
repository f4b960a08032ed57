/*
 * Names the hourly forecast keys, each read as its lowercased constant name, so WEATHER_LOCATION
 * gives "weather_location".
 */
package app.data

import java.util.Locale

enum class HourlyForecastField: Keys.ValueProvider{
    HOURLY_CITY,
    ID,
    DATE_TIME,
    TYPE,
    EDITORIAL_OFFICE,
    WEATHER_LOCATION, //地域名称
    NEXT_TIME,
    FORECASTS;

    override val value: String
        get() = name.lowercase(Locale.ROOT)
}
