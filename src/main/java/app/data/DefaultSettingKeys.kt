package app.data

import android.content.Context
import jp.pririvel.consumer.android.service.DrawableIds
import jp.pririvel.consumer.android.service.StringResourceIds

/** Keys and defaults of the app settings stored per spot. */
object DefaultSettingKeys {

    /**
     * Key of the user's own (current location) entry in the weather notification settings, beside
     * the spots' keys ("the keys are default, A and B").
     */
    private const val ME_SPOT_KEY = "default"

    fun getMeSpotKey(): String = ME_SPOT_KEY

    fun defaultKey(): String = ME_SPOT_KEY

    object WeatherKeyNames {
        val id: String = ME_SPOT_KEY

        fun getKey(): String = ME_SPOT_KEY

        fun currentLocationSpotId(): String = ME_SPOT_KEY
    }

    /**
     * Time of the daily weather notification. timePlainText ("HHmm") is what the settings store
     * and what the weather topic ends with; NONE stores "" and turns the notification off.
     */
    enum class NotificationTime(val hour: Int) {
        NONE(-1),
        TIME_0500(5), TIME_0600(6), TIME_0700(7), TIME_0800(8), TIME_0900(9), TIME_1000(10);

        val timePlainText: String
            get() = if (this == NONE) "" else String.format("%02d00", hour)

        fun getShowTime(context: Context): String =
            if (this == NONE) {
                context.getString(StringResourceIds.weather_notification_not_notify)
            } else {
                context.getString(StringResourceIds.weather_notification_time, String.format("%d:00", hour))
            }

        companion object {
            private val DEFAULT_TIME = TIME_0700

            fun getDefault(): NotificationTime = DEFAULT_TIME

            fun defaultTime(): NotificationTime = DEFAULT_TIME

            /** The choices in list order: the times first, then off. */
            fun displayValues(): List<NotificationTime> = values().filter { it != NONE } + NONE

            /** Reads a stored timePlainText; a missing or unknown value gives null. */
            fun parse(value: String?): NotificationTime? = values().firstOrNull { it.timePlainText == value }
        }
    }

    /** Weather icons; an icon's index is its position here. */
    enum class BatteryLevel(val imageResource: Int) {
        SUN(DrawableIds.img_weather_sun),
        SUN_AND_CLOUDY(DrawableIds.img_weather_sun_and_cloudy),
        SUN_AND_RAIN(DrawableIds.img_weather_sun_and_rain),
        SUN_AND_SNOW(DrawableIds.img_weather_sun_and_snow),
        SUN_TO_CLOUDY(DrawableIds.img_weather_sun_to_cloudy),
        SUN_TO_RAIN(DrawableIds.img_weather_sun_to_rain),
        SUN_TO_SNOW(DrawableIds.img_weather_sun_to_snow),
        CLOUDY(DrawableIds.img_weather_cloudy),
        CLOUDY_AND_SUN(DrawableIds.img_weather_cloudy_and_sun),
        CLOUDY_AND_RAIN(DrawableIds.img_weather_cloudy_and_rain),
        CLOUDY_AND_SNOW(DrawableIds.img_weather_cloudy_and_snow),
        CLOUDY_TO_SUN(DrawableIds.img_weather_cloudy_to_sun),
        CLOUDY_TO_RAIN(DrawableIds.img_weather_cloudy_to_rain),
        CLOUDY_TO_SNOW(DrawableIds.img_weather_cloudy_to_snow),
        RAIN(DrawableIds.img_weather_rain),
        RAIN_AND_SUN(DrawableIds.img_weather_rain_and_sun),
        RAIN_AND_CLOUDY(DrawableIds.img_weather_rain_and_cloudy),
        RAIN_AND_SNOW(DrawableIds.img_weather_rain_and_snow),
        RAIN_TO_SUN(DrawableIds.img_weather_rain_to_sun),
        RAIN_TO_CLOUDY(DrawableIds.img_weather_rain_to_cloudy),
        RAIN_TO_SNOW(DrawableIds.img_weather_rain_to_snow),
        RAIN_STORM(DrawableIds.img_weather_rain_storm),
        SNOW(DrawableIds.img_weather_snow),
        SNOW_AND_SUN(DrawableIds.img_weather_snow_and_sun),
        SNOW_AND_CLOUDY(DrawableIds.img_weather_snow_and_cloudy),
        SNOW_AND_RAIN(DrawableIds.img_weather_snow_and_rain),
        SNOW_TO_SUN(DrawableIds.img_weather_snow_to_sun),
        SNOW_TO_CLOUDY(DrawableIds.img_weather_snow_to_cloudy),
        SNOW_TO_RAIN(DrawableIds.img_weather_snow_to_rain),
        SNOW_STORM(DrawableIds.img_weather_snow_storm);

        companion object {
            fun from(iconIndex: Int): BatteryLevel? = values().getOrNull(iconIndex)

            /**
             * Picks the icon for a weather code: the hundreds digit is the main weather (1 sun,
             * 2 cloudy, 3 rain, 4 snow) and the rest what comes with it ("and", x01-x09 and
             * x20-x99) or after it ("to", x10-x19). An unknown main weather gives null.
             */
            fun forWeatherCode(code: Int): BatteryLevel? {
                val main = when (code / 100) { 1 -> "SUN"; 2 -> "CLOUDY"; 3 -> "RAIN"; 4 -> "SNOW"; else -> return null }
                val other = if (main == "SUN") "CLOUDY" else "SUN"
                val (link, second) = when (main) {
                    "SUN", "CLOUDY" -> when (code % 100) {
                        1, 32 -> "AND" to other
                        2, 3, 6, 7, 8, in 20..23, 25, 40 -> "AND" to "RAIN"
                        4, 5, 24, 60, 70 -> "AND" to "SNOW"
                        10, 11 -> "TO" to other
                        12, 13, 14, 18, 19, 26, 27, 28 -> "TO" to "RAIN"
                        15, 16, 17, 81 -> "TO" to "SNOW"
                        else -> null to null
                    }
                    "RAIN" -> when (code % 100) {
                        1 -> "AND" to "SUN"
                        2 -> "AND" to "CLOUDY"
                        3, 4, 9 -> "AND" to "SNOW"
                        8 -> "STORM" to null
                        11, 16 -> "TO" to "SUN"
                        13, 17 -> "TO" to "CLOUDY"
                        14, 15 -> "TO" to "SNOW"
                        else -> null to null
                    }
                    else -> when (code % 100) {
                        1 -> "AND" to "SUN"
                        2 -> "AND" to "CLOUDY"
                        3, 9 -> "AND" to "RAIN"
                        7 -> "STORM" to null
                        11 -> "TO" to "SUN"
                        13 -> "TO" to "CLOUDY"
                        14 -> "TO" to "RAIN"
                        else -> null to null
                    }
                }
                return valueOf(
                    when (link) {
                        null -> main
                        "STORM" -> "${main}_STORM"
                        else -> "${main}_${link}_$second"
                    }
                )
            }
        }
    }

    /** The icon for a forecast's weather code; colorResource is the row colour, when it has one. */
    class WeatherIcon(val iconIndex: Int, val colorResource: Int? = null)

    object DailyWeatherIcon {
        fun from(code: Int): WeatherIcon? = BatteryLevel.forWeatherCode(code)?.let { WeatherIcon(it.ordinal) }
    }

    object HourlyWeatherIcon {
        fun from(code: Int): WeatherIcon? = BatteryLevel.forWeatherCode(code)?.let { WeatherIcon(it.ordinal) }
    }

    /** Wind direction codes of the hourly forecast: 0 is calm, 1..16 run clockwise from north-northeast to north. */
    enum class WindDirection(val windDirectionInfo: String) {
        WIND_NO_0("静穏"),
        WIND_NO_1("北北東"), WIND_NO_2("北東"), WIND_NO_3("東北東"), WIND_NO_4("東"),
        WIND_NO_5("東南東"), WIND_NO_6("南東"), WIND_NO_7("南南東"), WIND_NO_8("南"),
        WIND_NO_9("南南西"), WIND_NO_10("南西"), WIND_NO_11("西南西"), WIND_NO_12("西"),
        WIND_NO_13("西北西"), WIND_NO_14("北西"), WIND_NO_15("北北西"), WIND_NO_16("北");

        companion object {
            fun from(code: Int): WindDirection? = values().getOrNull(code)
        }
    }
}
