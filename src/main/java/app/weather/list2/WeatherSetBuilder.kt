/*
 * Turns a map of weather values into the ordered PropertyItem list that a weather screen displays.
 * loadProperties looks up the builder for the given type, with only TYPE registered, and appends
 * its output to the inherited properties list, so WeatherListFragment clears that list first. A
 * notice replaces the forecast; otherwise a daily item comes first, followed by the hourly block.
 * Every item is created with the tap callback passed to the constructor.
 */
package app.weather.list2

import android.content.Context
import app.helper.WeatherChecker
import app.model.WeatherDaily
import app.model.WeatherHourly
import app.resource.StringResourceIds
import app.screen.list.PropertyItem
import app.screen.list.PropertyManager
import app.weather.detail.AdviceItem
import app.weather.detail.CaptionItem
import app.weather.detail.DailyWeatherItem
import app.weather.detail.HourlyForecastItem
import app.weather.detail.NoteItem
import app.weather.detail.WarningItem
import java.util.Locale

class WeatherSetBuilder(mTappedFunc: ((type: String, props: Map<String, Any>) -> Unit)?) : PropertyManager() {
    private val tappedFunc = mTappedFunc

    private var builders: Map<String, (param: Map<String, Any>, context: Context) -> List<PropertyItem>>? =
            mapOf(
                    TYPE to ::createWeatherSet
            )

    init {
        // The same callback also goes to the base PropertyManager as actionFunc. The cast is
        // unchecked, and because function types are erased at runtime it cannot fail here.
        actionFunc = mTappedFunc as ((String, Map<String, Any?>) -> Unit)?
    }

    companion object {
        val FACTORY = Factory()

        const val TYPE = "WEATHER"

        const val KEY_WEATHER_NOTICE_RES_ID = "WEATHER_NOTICE_RES_ID"
        const val KEY_WEATHER_DAILY = "WEATHER_DAILY"
        const val KEY_WEATHER_HOURLY = "WEATHER_HOURLY"
    }

    class Factory {
        fun create(tappedFunc: ((type: String, props: Map<String, Any>) -> Unit)?): WeatherSetBuilder {
            return WeatherSetBuilder(tappedFunc)
        }
    }

    /**
     * An unregistered type leaves properties as the base call left them. The unchecked cast passes
     * param through even when it holds null values.
     */
    override fun loadProperties(context: Context, type: String, param: Map<String, Any?>) {
        super.loadProperties(context, type, param)
        val builders = builders ?: return
        val props = builders[type] ?: return
        properties =
                (properties + props(param as Map<String, Any>, context)).toMutableList()
    }

    // お知らせ
    fun createNoticeItems(param: Map<String, Any>, context: Context): List<PropertyItem> {
        val items = mutableListOf<PropertyItem>()
        // A missing or non-Int value returns an empty list, which lets createWeatherSet fall
        // through to the forecast.
        val weatherNoticeResId = param[KEY_WEATHER_NOTICE_RES_ID] as? Int ?: return items.toList()
        val layoutProps = mapOf<String, Any>(
                "TEXT" to context.getString(weatherNoticeResId)
        )
        items.add(CaptionItem.FACTORY.create(layoutProps, tappedFunc))

        return items.toList()
    }

    // 現在の情報
    fun createHourlyItems(param: Map<String, Any>, context: Context): List<PropertyItem> {
        val items = mutableListOf<PropertyItem>()
        val weatherHourly = param.get(KEY_WEATHER_HOURLY) as? WeatherHourly ?: return items.toList()
        val filteredItems = WeatherChecker.filterFutureHourlyItems(weatherHourly.getForecasts())


        // An empty or null filtered list yields no items at all, not even the location warning or
        // the note.
        if (!filteredItems.isNullOrEmpty()) {
            run {
                val layoutProps = mapOf<String, Any>(
                        "TEXT" to weatherHourly.getWeatherLocation()
                )
                items.add(WarningItem.FACTORY.create(layoutProps, tappedFunc))
            }

            for (forecast in filteredItems) {
                // An AdviceItem showing the date goes before each forecast whose hour is zero. For
                // example, three forecasts with the second at hour zero give Warning, Hourly,
                // Advice, Hourly, Hourly, Note, which is six items.
                if (forecast.isHourZero(context)) {
                    run {
                        val layoutProps = mapOf<String, Any>(
                                "TEXT" to forecast.formatDate(context)
                        )
                        items.add(AdviceItem.FACTORY.create(layoutProps, tappedFunc))
                    }
                }
                run {
                    val layoutProps = mapOf<String, Any>(
                            "FORECAST_HOURLY" to forecast
                    )
                    items.add(HourlyForecastItem.FACTORY.create(layoutProps, tappedFunc))
                }
            }

            run {
                val formattedDateTime = weatherHourly.formatDateTime(context)
                // Fills the format resource with the editorial office first and the formatted
                // date-time second, using the default locale.
                val noteText = String.format(
                    Locale.getDefault(),
                    context.getString(
                        StringResourceIds.weather_tab_weather_datetime_format
                    ), weatherHourly.getEditorialOffice(), formattedDateTime
                )
                val noteProps = mapOf<String, Any>(
                        "TEXT" to noteText
                )
                items.add(NoteItem.FACTORY.create(noteProps, tappedFunc))
            }
        }
        return items.toList()
    }


    fun createDailyItems(param: Map<String, Any>, context: Context): List<PropertyItem> {
        val items = mutableListOf<PropertyItem>()
        val weatherDaily = param[KEY_WEATHER_DAILY] as? WeatherDaily ?: return items.toList()

        run {
            val dailyProps = mapOf<String, Any>(
                    "WEATHER_DAILY" to weatherDaily
            )
            items.add(DailyWeatherItem.FACTORY.create(dailyProps, tappedFunc))
        }

        return items.toList()
    }



    /**
     * For example, a notice id, daily and hourly all present give one CaptionItem. A daily value
     * with no hourly forecasts left after filtering gives just the DailyWeatherItem.
     */
    fun createWeatherSet(param: Map<String, Any>, context: Context): List<PropertyItem> {
        val items = mutableListOf<PropertyItem>()

        // A notice, when present, is shown instead of the forecast
        val noticeItems = createNoticeItems(param, context)
        if (noticeItems.isNotEmpty()) {
            items.addAll(noticeItems)
            return items.toList()
        }

        items.addAll(createDailyItems(param, context))
        items.addAll(createHourlyItems(param, context))

        return items.toList()
    }
}
