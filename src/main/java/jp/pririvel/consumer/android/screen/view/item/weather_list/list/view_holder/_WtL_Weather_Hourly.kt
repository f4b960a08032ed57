/*
 * Fills one hourly forecast row from a HourlyForecastItem. bind stores the item and its tap
 * handler, and calls the six bind steps only when hourlyForecast is present. Each step reads
 * item!!.hourlyForecast!! and so depends on that check. Text fields fall back to placeholder
 * strings when their value is null or empty, and the icon step also sets the row's background
 * colour through setRowBackground. Every field is rewritten on each bind, so a reused row shows no
 * stale values, apart from the icon image when no icon is found.
 */
package jp.pririvel.consumer.android.screen.view.item.weather_list.list.view_holder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.data.DefaultSettingKeys
import app.weather.detail.HourlyForecastItem
import java.util.Locale
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder
import app.resource.ColorRes
import app.resource.StringResourceIds
import app.resource.ViewIds

class _WtL_Weather_Hourly(view: View, context: Context) : PropertyViewHolder(view, context) {
    var item: HourlyForecastItem? = null
    private var callback: ((eventName: String, params: Map<String, Any>?) -> Unit)? = null

    private val view: View = view
    private val context: Context = context

    override fun bind(property: PropertyItem) {
        val item = property as? HourlyForecastItem ?: return
        this.item = item
        this.callback = item.mTappedFunc as ((String, Map<String, Any>?) -> Unit)?
        if (item.hourlyForecast == null) return

        bindHour()
        bindWeatherIcon()
        bindTemperature()
        bindRainPercent()
        bindRainFall()
        bindWind()
    }

    /**
     * Colours the row mask view, not the root view; it is called from bindWeatherIcon with the
     * icon's colour or the transparent default.
     */
    fun setRowBackground(colorResourceID: Int) {
        contentView().findViewById<View>(ViewIds.weather_hourly_row_mask)
            .setBackgroundResource(colorResourceID)
    }

    fun bindHour() {
        val textView = contentView().findViewById<TextView>(ViewIds.weather_hourly_hour)
        val hourlyForecast = item!!.hourlyForecast!!

        val hour = hourlyForecast.formatHour(context)
        val timeText = String.format(
            Locale.getDefault(),
            context.getString(StringResourceIds.weather_tab_weather_hourly_hour_format),
            hour,
        )
        textView.text = timeText
    }

    fun bindRainFall() {
        val textView = contentView().findViewById<TextView>(ViewIds.weather_hourly_rain_fall)
        var rainText = context.getString(StringResourceIds.weather_tab_weather_hourly_rain_fall_placeholder)
        item!!.hourlyForecast!!.rainFall?.let { rainFall ->
            if (rainFall.isNotEmpty()) {
                rainText = String.format(
                    Locale.getDefault(),
                    context.getString(StringResourceIds.weather_tab_weather_hourly_rain_fall_format),
                    rainFall,
                )
            }
        }
        textView.text = rainText
    }

    fun bindRainPercent() {
        val textView = contentView().findViewById<TextView>(ViewIds.weather_hourly_rain_percent)
        var rainText = context.getString(StringResourceIds.weather_tab_weather_hourly_rain_percent_placeholder)
        item!!.hourlyForecast!!.rainPercent?.let { rainPercent ->
            if (rainPercent.isNotEmpty()) {
                rainText = String.format(
                    Locale.getDefault(),
                    context.getString(StringResourceIds.weather_tab_weather_hourly_rain_percent_format),
                    rainPercent,
                )
            }
        }
        textView.text = rainText
    }

    fun bindTemperature() {
        val textView = contentView().findViewById<TextView>(ViewIds.weather_hourly_temperature)
        var tempText = context.getString(StringResourceIds.weather_tab_weather_hourly_temperature_placeholder)
        item!!.hourlyForecast!!.temperature?.let { temp ->
            if (temp.isNotEmpty()) {
                tempText = String.format(
                    Locale.getDefault(),
                    context.getString(StringResourceIds.weather_tab_weather_hourly_temperature_format),
                    temp,
                )
            }
        }
        textView.text = tempText
    }

    fun bindWeatherIcon() {
        val imageView = contentView().findViewById<ImageView>(ViewIds.weather_hourly_weather_icon)

        // An image id of 0 marks "no icon found". The colour starts as transparent, so a row whose
        // icon has no colour, or no icon at all, clears any colour from an earlier binding.
        var imageResourceID = 0
        var colorResourceID = ColorRes.weather_transparent
        // weatherNo must be integer text for toInt. It maps to an HourlyWeatherIcon, whose
        // iconIndex maps to a BatteryLevel that supplies the imageResource. The icon's
        // colorResource, if any, is used whether or not that image lookup succeeds.
        item!!.hourlyForecast!!.weatherNo?.takeIf { it.isNotEmpty() }?.let { weatherNo ->
            DefaultSettingKeys.HourlyWeatherIcon.from(weatherNo.toInt())?.let { weatherIcon ->
                DefaultSettingKeys.BatteryLevel.from(weatherIcon.iconIndex)?.let { battery ->
                    imageResourceID = battery.imageResource
                }
                weatherIcon.colorResource?.let {
                    colorResourceID = it
                }
            }
        }
        // Only a positive resource id is applied; otherwise the previous image remains.
        if (imageResourceID > 0) {
            imageView.setImageResource(imageResourceID)
        }
        setRowBackground(colorResourceID)
    }

    fun bindWind() {
        val directionView = contentView().findViewById<TextView>(ViewIds.weather_hourly_wind_direction)
        val speedView = contentView().findViewById<TextView>(ViewIds.weather_hourly_wind_speed)

        // Visibility is reset first because the no-wind branch below hides the speed view, and the
        // row may later be bound again with wind.
        speedView.visibility = View.VISIBLE

        var wdirText = context.getString(StringResourceIds.weather_tab_weather_hourly_wind_direction_placeholder)
        var speedText = context.getString(StringResourceIds.weather_tab_weather_hourly_wind_speed_placeholder)

        val hourlyForecast = item!!.hourlyForecast!!

        val windDirection = hourlyForecast.windDirection
        if (!windDirection.isNullOrEmpty()) {
            // Non-numeric direction text makes toInt throw; an unknown number leaves the
            // placeholder direction text.
            val windDirectionKey = windDirection.toInt()
            DefaultSettingKeys.WindDirection.from(windDirectionKey)?.let { wdir ->
                wdirText = wdir.windDirectionInfo
                // 無風のときは風速を隠す
                if (wdir == DefaultSettingKeys.WindDirection.WIND_NO_0) {
                    // For WIND_NO_0 the speed view is hidden and the method returns after writing
                    // the direction, so the speed text is not updated.
                    speedView.visibility = View.GONE
                    directionView.text = wdirText
                    return
                }
            }
        }
        directionView.text = wdirText

        // Speed uses the format only for a non-empty value; null or empty shows the speed
        // placeholder.
        hourlyForecast.windSpeed?.let { windSpeed ->
            if (windSpeed.isNotEmpty()) {
                speedText = String.format(
                    Locale.getDefault(),
                    context.getString(StringResourceIds.weather_tab_weather_hourly_wind_speed_format),
                    windSpeed,
                )
            }
        }
        speedView.text = speedText
    }
}
