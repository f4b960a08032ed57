/*
 * Fills a daily weather card from a DailyWeatherItem. bind stores the item and its tap handler.
 * bindSummary then writes the location and the office/datetime caption, and hands today's and
 * tomorrow's DailyForecast to bindTodayForecast and bindTomorrowForecast. Those two run the same
 * steps against different view ids, and use formatTempDiff to pick a format that depends on the
 * sign of each temperature difference. Every step reads the item field that bind sets, so bind
 * must come first. A missing view or null data makes a step return early, and a field whose value
 * is null or empty keeps the text it already had.
 */
package jp.pririvel.consumer.android.screen.view.item.weather_list.list.view_holder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.data.DefaultSettingKeys
import app.weather.detail.DailyWeatherItem
import java.util.Locale
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder
import app.model.DailyForecast
import app.resource.StringResourceIds
import app.resource.ViewIds

class _WtL_Weather_Daily(view: View, context: Context) : PropertyViewHolder(view, context) {
    var item: DailyWeatherItem? = null
    private var callback: ((eventName: String, params: Map<String, Any>?) -> Unit)? = null

    private val view: View = view
    private val context: Context = context

    override fun bind(property: PropertyItem) {
        // A property of any other type is ignored, so item and callback keep their previous
        // values.
        val item = property as? DailyWeatherItem ?: return
        this.item = item
        // The tap handler is stored as it is, so a null mTappedFunc clears any handler left from
        // an earlier binding.
        this.callback = item.mTappedFunc as ((String, Map<String, Any>?) -> Unit)?
        bindSummary()
    }

    // 先頭が"-"なら減少用、それ以外は増加用の書式を返す
    fun formatTempDiff(text: String): String {
        // Only the first character is checked, so text must be non-empty or substring throws; both
        // callers filter out empty strings. For example, "-1.5" gets the decrement format, and "2"
        // or "+2" gets the incremental one.
        when (text.substring(0, 1)) {
            "-" -> {
                return context.getString(StringResourceIds.weather_tab_weather_daily_temp_diff_value_format)
            }
        }
        return context.getString(StringResourceIds.weather_tab_weather_daily_temp_diff_value_format_when_incremental)
    }

    fun bindSummary() {
        // item must already be set by bind; without dailyWeather nothing is bound, including the
        // two forecasts.
        if (item!!.dailyWeather == null) return

        val locationView = view.findViewById<TextView>(ViewIds.weather_daily_location) ?: return
        val datetimeView = view.findViewById<TextView>(ViewIds.weather_daily_datetime) ?: return

        val weatherDaily = item!!.dailyWeather!!

        locationView.text = weatherDaily.getWeatherLocation()

        val datetimeStr = weatherDaily.formatDateTime(context)
        // An empty formatted datetime leaves the caption untouched; otherwise the format receives
        // the editorial office first and the datetime second.
        if (datetimeStr.isNotEmpty()) {
            val format = context.getString(StringResourceIds.weather_tab_weather_datetime_format)
            datetimeView.text = String.format(
                Locale.getDefault(),
                format,
                weatherDaily.getEditorialOffice(),
                datetimeStr,
            )
        }

        // Today is bound before tomorrow, but the two are independent: a null or incomplete today
        // does not stop tomorrow from binding.
        bindTodayForecast(weatherDaily.getToday())
        bindTomorrowForecast(weatherDaily.getTomorrow())
    }

    fun bindTodayForecast(todayForecast: DailyForecast?) {
        if (todayForecast == null) return

        // All six views must exist; if any lookup fails, nothing for today is written, not even
        // the date.
        val dateView = view.findViewById<TextView>(ViewIds.weather_daily_today_date) ?: return
        val weatherImageView = view.findViewById<ImageView>(ViewIds.weather_daily_today_image) ?: return
        val tempMaxView = view.findViewById<TextView>(ViewIds.weather_daily_today_temp_max_value) ?: return
        val tempMaxDiffView = view.findViewById<TextView>(ViewIds.weather_daily_today_temp_max_diff) ?: return
        val tempMinView = view.findViewById<TextView>(ViewIds.weather_daily_today_temp_min_value) ?: return
        val tempMinDiffView = view.findViewById<TextView>(ViewIds.weather_daily_today_temp_min_diff) ?: return

        dateView.text = todayForecast.formatDate(context)
        if (!todayForecast.temperatureMax.isNullOrEmpty()) {
            tempMaxView.text = todayForecast.temperatureMax
        }

        // The raw difference string serves both as the sign test for formatTempDiff and as the
        // single argument to the chosen format.
        todayForecast.temperatureMaxDiff?.takeIf { it.isNotEmpty() }?.let { tempMaxDiff ->
            val tempMaxDiffText = String.format(
                Locale.getDefault(),
                formatTempDiff(tempMaxDiff),
                tempMaxDiff,
            )
            tempMaxDiffView.text = tempMaxDiffText
        }

        if (!todayForecast.temperatureMin.isNullOrEmpty()) {
            tempMinView.text = todayForecast.temperatureMin
        }

        todayForecast.temperatureMinDiff?.takeIf { it.isNotEmpty() }?.let { tempMinDiff ->
            val tempMinDiffText = String.format(
                Locale.getDefault(),
                formatTempDiff(tempMinDiff),
                tempMinDiff,
            )
            tempMinDiffView.text = tempMinDiffText
        }

        // weatherNo must be integer text, since toInt throws otherwise. The number maps to a
        // DailyWeatherIcon, whose iconIndex maps to a BatteryLevel, and that entry's imageResource
        // is shown; if either lookup yields null the image stays as it was.
        todayForecast.weatherNo?.let {
            DefaultSettingKeys.DailyWeatherIcon.from(it.toInt())?.let { weatherIcon ->
                DefaultSettingKeys.BatteryLevel.from(weatherIcon.iconIndex)?.let { battery ->
                    weatherImageView.setImageResource(battery.imageResource)
                }
            }
        }
    }

    fun bindTomorrowForecast(tomorrowForecast: DailyForecast?) {
        if (tomorrowForecast == null) return

        // The same rule as for today applies: one missing view cancels the whole tomorrow binding.
        val dateView = view.findViewById<TextView>(ViewIds.weather_daily_tomorrow_date) ?: return
        val weatherImageView = view.findViewById<ImageView>(ViewIds.weather_daily_tomorrow_image) ?: return
        val tempMaxView = view.findViewById<TextView>(ViewIds.weather_daily_tomorrow_temp_max_value) ?: return
        val tempMaxDiffView = view.findViewById<TextView>(ViewIds.weather_tomorrow_temperature_max_diff) ?: return
        val tempMinView = view.findViewById<TextView>(ViewIds.weather_tomorrow_temperature_min_value) ?: return
        val tempMinDiffView = view.findViewById<TextView>(ViewIds.weather_tomorrow_temperature_min_diff) ?: return

        dateView.text = tomorrowForecast.formatDate(context)
        if (!tomorrowForecast.temperatureMax.isNullOrEmpty()) {
            tempMaxView.text = tomorrowForecast.temperatureMax
        }

        tomorrowForecast.temperatureMaxDiff?.takeIf { it.isNotEmpty() }?.let { tempMaxDiff ->
            val tempMaxDiffText = String.format(
                Locale.getDefault(),
                formatTempDiff(tempMaxDiff),
                tempMaxDiff,
            )
            tempMaxDiffView.text = tempMaxDiffText
        }

        if (!tomorrowForecast.temperatureMin.isNullOrEmpty()) {
            tempMinView.text = tomorrowForecast.temperatureMin
        }

        tomorrowForecast.temperatureMinDiff?.takeIf { it.isNotEmpty() }?.let { tempMinDiff ->
            val tempMinDiffText = String.format(
                Locale.getDefault(),
                formatTempDiff(tempMinDiff),
                tempMinDiff,
            )
            tempMinDiffView.text = tempMinDiffText
        }

        // The same icon lookup chain as for today, applied to tomorrow's image view.
        tomorrowForecast.weatherNo?.let {
            DefaultSettingKeys.DailyWeatherIcon.from(it.toInt())?.let { weatherIcon ->
                DefaultSettingKeys.BatteryLevel.from(weatherIcon.iconIndex)?.let { battery ->
                    weatherImageView.setImageResource(battery.imageResource)
                }
            }
        }
    }
}
