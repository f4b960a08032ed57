package app.weather2

/**
 * Holder for small callback classes that each forward a result map to one method of a
 * WeatherTabFragment.
 */
class WeatherTabFragment
{
    // Function object that passes the map straight to onToolbarReloadComplete on the held
    // fragment; it keeps a strong reference to that fragment.
    class ToolbarReloadHandler(private val r: WeatherTabFragment) : (Map<String,Any?>) -> Unit
    {
        override fun invoke(map: Map<String, Any?>)
        {
            r.onToolbarReloadComplete(map)
        }
    }

    class DailyWeatherHandler(private val r: WeatherTabFragment) : (Map<String,Any?>) -> Unit
    {
        override fun invoke(map: Map<String, Any?>)
        {
            r.drawChangeWeatherDaily(map)
        }
    }

    class HourlyWeatherHandler(private val r: WeatherTabFragment) : (Map<String,Any?>) -> Unit
    {
        override fun invoke(map: Map<String, Any?>)
        {
            r.drawChangeWeatherHourly(map)
        }
    }

    class AddSpotHandler(private val r: WeatherTabFragment) : (Map<String,Any?>) -> Unit
    {
        override fun invoke(map: Map<String, Any?>)
        {
            r.tappedAddSpot(map)
        }
    }
}
