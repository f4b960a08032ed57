/*
 * Stores daily weather for a region as a content-provider row: an identifier, a region code and a
 * timestamp in their own columns, and the rest as JSON text in one attributes column.
 * WeatherDailyMapper reads rows either into models, where the private constructor parses the JSON
 * into a mutable map, or into plain maps. The data-map constructor accepts those maps back because
 * it reads the same keys. Incoming data is folded in with mergeAttributes, typed getters read
 * fields out of the attribute map, and toValues turns the map back into JSON for writing.
 */
package app.model

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import app.data.ForecastField
import app.provider2.ProviderConfig
import app.util.DeviceInfoHelper
import app.util.JsonParser
import jp.pririvel.consumer.android.service.R
import com.google.gson.annotations.SerializedName as ColumnName
import java.text.SimpleDateFormat
import java.util.Locale

class WeatherDaily : BaseModel {
    companion object {
        val columns: Array<String> = arrayOf("_id", "weather_daily_id", "region_code", "date_time", "attributes")
        val CONTENT_URI = Uri.Builder()
            .scheme("content")
            .authority(ProviderConfig.providerName)
            .path("weather_daily")
            .build()

        /**
         * Returns rows as maps instead of models; WeatherDailyMapper.readAttributes is the method
         * here that builds maps of that shape.
         */
        fun getAll(context: Context): List<Map<String, Any>> =
            findMapsLimited(context, CONTENT_URI, WeatherDaily.WeatherDailyMapper(), columns, null, null, null, 0)

        /**
         * Matches on weather_daily_id through a bound ? argument, not on the _id row key, and
         * casts the result to a nullable WeatherDaily.
         */
        fun findById(context: Context, weatherDailyId: String): WeatherDaily? =
            findFirst(
                context,
                CONTENT_URI,
                WeatherDaily.WeatherDailyMapper(),
                columns,
                "weather_daily_id = ?",
                arrayOf(weatherDailyId)
            ) as WeatherDaily?

        fun deleteAll(context: Context) =
            deleteAll(context, CONTENT_URI)
    }

    /**
     * Column indexes stay 0 until bindCursor runs, so it must be called with the cursor before
     * either read method.
     */
    class WeatherDailyMapper: BaseModel.CursorMapper() {
        private var idIndex: Int = 0
        private var weatherDailyIdIndex: Int = 0
        private var regionCodeIndex: Int = 0
        private var dateTimeIndex: Int = 0
        private var attributesIndex: Int = 0

        override fun bindCursor(cursor: Cursor) {
            idIndex = cursor.getColumnIndexOrThrow("_id")
            weatherDailyIdIndex = cursor.getColumnIndexOrThrow("weather_daily_id")
            regionCodeIndex = cursor.getColumnIndexOrThrow("region_code")
            dateTimeIndex = cursor.getColumnIndexOrThrow("date_time")
            attributesIndex = cursor.getColumnIndexOrThrow("attributes")
        }

        override fun <T : BaseModel> fromCursor(cursor: Cursor): T {
            val id = cursor.getLong(this.idIndex)
            val weatherDailyId = cursor.getString(this.weatherDailyIdIndex)
            val regionCode = cursor.getString(this.regionCodeIndex)
            val dateTime = cursor.getLong(this.dateTimeIndex)
            val attrs = cursor.getString(this.attributesIndex)
            // A null weather_daily_id or region_code column makes the !! throw; attrs goes to the
            // private constructor as unparsed JSON text.
            return WeatherDaily(id, weatherDailyId!!, regionCode!!, dateTime, attrs) as T
        }

        override fun readAttributes(cursor: Cursor): MutableMap<String, Any> {
            val id = cursor.getLong(this.idIndex)
            val weatherDailyId = cursor.getString(this.weatherDailyIdIndex)
            val regionCode = cursor.getString(this.regionCodeIndex)
            val dateTime = cursor.getLong(this.dateTimeIndex)
            val attrs = cursor.getString(this.attributesIndex)
            // Unlike fromCursor, this falls back to an empty map when parseJsonObject returns
            // null, so the attributes entry is always present.
            val attributes = JsonParser.instance.parseJsonObject(attrs) ?: mapOf()
            return mutableMapOf<String, Any>(
                Pair("_id", id),
                Pair("weather_daily_id", weatherDailyId),
                Pair("region_code", regionCode),
                Pair("date_time", dateTime),
                Pair("attributes", attributes)
            )
        }
    }

    @ColumnName("weather_daily_id")
    var weatherDailyId: String? = null

    @ColumnName("region_code")
    var regionCode: String? = null

    @ColumnName("date_time")
    var dateTime: Long? = 0

    /**
     * Holds everything outside the fixed columns, keyed by DailyAttribute.keyStr. copyAttribute
     * and the String getters dereference it with !!, so it must be non-null before they run.
     */
    @ColumnName("attributes")
    var attributes: MutableMap<String, Any>? = null

    enum class DailyAttribute(override val keyStr: String): Attribute {
        TYPE("type"),
        EDITORIAL_OFFICE("editorial_office"),
        WEATHER_LOCATION("weather_location"),
        FORECAST_POINT_LAT("forecast_point_lat"),
        FORECAST_POINT_LON("forecast_point_lon"),
        NEXT_TIME("next_time"),
        FORECASTS("forecasts");
    }

    // Builds a row read from the database; attributes is the stored JSON text.
    @Suppress("UNCHECKED_CAST")
    private constructor(id: Long, weatherDailyId: String, regionCode: String, dateTime: Long, attributes: String) : super() {
        val attrs = JsonParser.instance.parseMap(attributes) as MutableMap<String, Any>
        assign(id, weatherDailyId, regionCode, dateTime, attrs)
    }

    constructor(weatherDailyId: String, regionCode: String, dateTime: Long, attributes: MutableMap<String, Any>) : super() {
        assign(0L, weatherDailyId, regionCode, dateTime, attributes)
    }

    /**
     * Accepts the map shape built by readAttributes, reading the same five keys. A value under
     * attributes that is not a map becomes an empty mutable map, and date_time is read with 0 as
     * its default.
     */
    constructor(data: Map<String, Any>) : super() {
        super.setRowId(DeviceInfoHelper.getLong(data, "_id"))
        this.weatherDailyId = data["weather_daily_id"] as? String
        this.regionCode = data["region_code"] as? String
        this.dateTime = DeviceInfoHelper.getLongOrDefault(data, "date_time", 0)
        this.attributes = data["attributes"] as? MutableMap<String, Any> ?: mutableMapOf()
    }

    fun assign(id: Long, weatherDailyId: String, regionCode: String, dateTime: Long, attributes: MutableMap<String, Any>) {
        super.setRowId(id)
        this.weatherDailyId = weatherDailyId
        this.regionCode = regionCode
        this.dateTime = dateTime
        this.attributes = attributes
    }

    // Copies the attribute's value from the given map when it is present.
    fun copyAttribute(attribute: DailyAttribute, values: Map<String, Any?>) {
        val value = values[attribute.keyStr]
        // A missing key and an explicit null are both skipped, so a merge can add or overwrite
        // entries but never removes one.
        if (value != null) {
            this.attributes!![attribute.keyStr] = value
        }
    }

    /**
     * Copies only the seven DailyAttribute keys and ignores any others. Example: attributes
     * {type=a} merged with data {type=null, next_time=5, foo=1} gives {type=a, next_time=5}.
     */
    fun mergeAttributes(data: Map<String, Any?>) {
        copyAttribute(DailyAttribute.TYPE, data)
        copyAttribute(DailyAttribute.EDITORIAL_OFFICE, data)
        copyAttribute(DailyAttribute.WEATHER_LOCATION, data)
        copyAttribute(DailyAttribute.FORECAST_POINT_LAT, data)
        copyAttribute(DailyAttribute.FORECAST_POINT_LON, data)
        copyAttribute(DailyAttribute.NEXT_TIME, data)
        copyAttribute(DailyAttribute.FORECASTS, data)
    }

    /**
     * These casts throw when the key is absent or holds something other than a String, since null
     * cannot be cast to String.
     */
    fun getEditorialOffice() : String = this.attributes!![DailyAttribute.EDITORIAL_OFFICE.keyStr] as String
    fun getWeatherLocation() : String = this.attributes!![DailyAttribute.WEATHER_LOCATION.keyStr] as String
    fun getForecastPointLat() : Double = DeviceInfoHelper.getDouble(this.attributes, DailyAttribute.FORECAST_POINT_LAT.keyStr)
    fun getForecastPointLon() : Double = DeviceInfoHelper.getDouble(this.attributes, DailyAttribute.FORECAST_POINT_LON.keyStr)
    fun getNextTime() : Long = DeviceInfoHelper.getLongOrDefault(this.attributes, DailyAttribute.NEXT_TIME.keyStr, 0)

    @Suppress("UNCHECKED_CAST")
    fun getForecasts() : List<DailyForecast> {
        // A missing or non-list forecasts entry yields an empty list; each element map is wrapped
        // in a new DailyForecast on every call.
        return (this.attributes?.get(DailyAttribute.FORECASTS.keyStr) as? List<Map<String, Any>> ?: listOf())
            .map { DailyForecast(it) }
    }

    /**
     * Returns the first forecast whose forecastDay equals TODAY's value, or null; each call
     * rebuilds the whole forecast list.
     */
    fun getToday() = this.getForecasts().find { it.forecastDay == ForecastField.TODAY.value }
    fun getTomorrow() = this.getForecasts().find { it.forecastDay == ForecastField.TOMORROW.value }

    fun formatDateTime(context: Context): String {
        if (dateTime == null) return ""
        // The "mm" pattern is replaced at once by the label_weather_datetime_format resource.
        // format then reads the Long as epoch milliseconds in the default time zone.
        val df = SimpleDateFormat("mm", Locale.getDefault())
        df.applyPattern(context.getString(R.string.label_weather_datetime_format))
        return df.format(dateTime)
    }

    /**
     * Leaves _id out, so the row key is not written; attributes is turned back into JSON text with
     * mapToJson.
     */
    override fun toValues(): ContentValues =
        ContentValues()
            .apply {
                put("weather_daily_id", weatherDailyId)
                put("region_code", regionCode)
                put("date_time", dateTime)
                put("attributes", JsonParser.instance.mapToJson(attributes))
            }

    override val uri: Uri get() = CONTENT_URI
}
