/*
 * Keeps hourly weather as a content-provider row with an identifier, a timestamp and a JSON
 * attributes column, following the daily model but without a region code or forecast coordinates.
 * Rows come back through WeatherHourlyMapper either as models, whose private constructor parses
 * the JSON text, or as maps whose keys match what the data-map constructor reads. mergeAttributes
 * folds new values into the attribute map, getters read typed fields from it, and toValues writes
 * it back as JSON.
 */
package app.model

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import app.provider2.ProviderConfig
import app.util.DeviceInfoHelper
import app.util.JsonParser
import jp.pririvel.consumer.android.service.R
import com.google.gson.annotations.SerializedName as ColumnName
import java.text.SimpleDateFormat
import java.util.Locale

class WeatherHourly : BaseModel {
    companion object {
        val columns: Array<String> = arrayOf("_id", "weather_hourly_id", "date_time", "attributes")
        val CONTENT_URI = Uri.Builder()
            .scheme("content")
            .authority(ProviderConfig.providerName)
            .path("weather_hourly")
            .build()

        /**
         * Returns maps instead of models, in the shape produced by readAttributes and read back by
         * the data-map constructor.
         */
        fun getAll(context: Context): List<Map<String, Any>> =
            findMapsLimited(context, CONTENT_URI, WeatherHourlyMapper(), columns, null, null, null, 0)

        /**
         * Selects by weather_hourly_id with a bound argument, not by _id, and casts the result to
         * a nullable WeatherHourly.
         */
        fun findById(context: Context, weatherHourlyId: String): WeatherHourly? =
            findFirst(
                context,
                CONTENT_URI,
                WeatherHourlyMapper(),
                columns,
                "weather_hourly_id = ?",
                arrayOf(weatherHourlyId)
            ) as WeatherHourly?

        fun deleteAll(context: Context) =
            deleteAll(context, CONTENT_URI)
    }

    /**
     * bindCursor has to run on a cursor before either read method, because every index otherwise
     * stays 0.
     */
    class WeatherHourlyMapper(): BaseModel.CursorMapper() {
        private var idIndex: Int = 0
        private var weatherHourlyIdIndex: Int = 0
        private var dateTimeIndex: Int = 0
        private var attributesIndex: Int = 0

        override fun bindCursor(cursor: Cursor) {
            idIndex = cursor.getColumnIndexOrThrow("_id")
            weatherHourlyIdIndex = cursor.getColumnIndexOrThrow("weather_hourly_id")
            dateTimeIndex = cursor.getColumnIndexOrThrow("date_time")
            attributesIndex = cursor.getColumnIndexOrThrow("attributes")
        }

        override fun <T : BaseModel> fromCursor(cursor: Cursor): T {
            val id = cursor.getLong(this.idIndex)
            val weatherHourlyId = cursor.getString(this.weatherHourlyIdIndex)
            val dateTime = cursor.getLong(this.dateTimeIndex)
            val attrs = cursor.getString(this.attributesIndex)
            // A null weather_hourly_id column makes the !! throw.
            return WeatherHourly(id, weatherHourlyId!!, dateTime, attrs) as T
        }

        override fun readAttributes(cursor: Cursor): MutableMap<String, Any> {
            val id = cursor.getLong(this.idIndex)
            val weatherHourlyId = cursor.getString(this.weatherHourlyIdIndex)
            val dateTime = cursor.getLong(this.dateTimeIndex)
            val attrs = cursor.getString(this.attributesIndex)
            // Falls back to an empty map when parseJsonObject returns null, so attributes is never
            // absent from the result.
            val attributes = JsonParser.instance.parseJsonObject(attrs) ?: mapOf()
            return mutableMapOf<String, Any>(
                Pair("_id", id),
                Pair("weather_hourly_id", weatherHourlyId),
                Pair("date_time", dateTime),
                Pair("attributes", attributes)
            )
        }
    }

    @ColumnName("weather_hourly_id")
    var weatherHourlyId: String? = null

    @ColumnName("date_time")
    var dateTime: Long? = 0

    /**
     * copyAttribute and the String getters use !! on this map, so it must be set before they are
     * called; each constructor assigns it.
     */
    @ColumnName("attributes")
    var attributes: MutableMap<String, Any>? = null

    enum class HourlyAttribute(override val keyStr: String): Attribute {
        TYPE("type"),
        EDITORIAL_OFFICE("editorial_office"),
        WEATHER_LOCATION("weather_location"),
        NEXT_TIME("next_time"),
        FORECASTS("forecasts");
    }

    // Builds a row read from the database; attributes is the stored JSON text.
    @Suppress("UNCHECKED_CAST")
    private constructor(id: Long, weatherHourlyId: String, dateTime: Long, attributes: String) : super() {
        val attrs = JsonParser.instance.parseMap(attributes) as MutableMap<String, Any>
        assign(id, weatherHourlyId, dateTime, attrs)
    }

    constructor(weatherHourlyId: String, dateTime: Long, attributes: MutableMap<String, Any>) : super() {
        assign(0L, weatherHourlyId, dateTime, attributes)
    }

    @Suppress("UNCHECKED_CAST")
    constructor(data: Map<String, Any>) : super() {
        super.setRowId(DeviceInfoHelper.getLong(data, "_id"))
        this.weatherHourlyId = data["weather_hourly_id"] as? String
        this.dateTime = DeviceInfoHelper.getLongOrDefault(data, "date_time", 0)
        // A value under attributes that is not a map becomes an empty mutable map, so later merges
        // do not dereference a null map.
        this.attributes = data["attributes"] as? MutableMap<String, Any> ?: mutableMapOf()
    }

    fun assign(id: Long, weatherHourlyId: String, dateTime: Long, attributes: MutableMap<String, Any>) {
        super.setRowId(id)
        this.weatherHourlyId = weatherHourlyId
        this.dateTime = dateTime
        this.attributes = attributes
    }

    // Copies the attribute's value from the given map when it is present.
    fun copyAttribute(attribute: HourlyAttribute, values: Map<String, Any?>) {
        val value = values[attribute.keyStr]
        // Null values are skipped, so a merge never deletes an existing key.
        if (value != null) {
            this.attributes!![attribute.keyStr] = value
        }
    }

    /**
     * Copies only the five HourlyAttribute keys. For example, data {next_time=7, region=x} changes
     * next_time alone.
     */
    fun mergeAttributes(data: Map<String, Any?>) {
        copyAttribute(HourlyAttribute.TYPE, data)
        copyAttribute(HourlyAttribute.EDITORIAL_OFFICE, data)
        copyAttribute(HourlyAttribute.WEATHER_LOCATION, data)
        copyAttribute(HourlyAttribute.NEXT_TIME, data)
        copyAttribute(HourlyAttribute.FORECASTS, data)
    }

    /**
     * Throws when the key is missing or its value is not a String.
     */
    fun getEditorialOffice() : String = this.attributes!![HourlyAttribute.EDITORIAL_OFFICE.keyStr] as String
    fun getWeatherLocation() : String = this.attributes!![HourlyAttribute.WEATHER_LOCATION.keyStr] as String
    fun getNextTime() : Long = DeviceInfoHelper.getLongOrDefault(this.attributes, HourlyAttribute.NEXT_TIME.keyStr, 0)

    @Suppress("UNCHECKED_CAST")
    fun getForecasts() : List<HourlyForecast> {
        // Anything other than a list under forecasts gives an empty list; each element map becomes
        // a new HourlyForecast.
        return (this.attributes?.get(HourlyAttribute.FORECASTS.keyStr) as? List<Map<String, Any>> ?: listOf())
            .map { HourlyForecast(it) }
    }

    fun formatDateTime(context: Context): String {
        if (dateTime == null) return ""
        // The resource pattern replaces "mm" before formatting, and the Long is read as
        // milliseconds since the epoch.
        val df = SimpleDateFormat("mm", Locale.getDefault())
        df.applyPattern(context.getString(R.string.label_weather_datetime_format))
        return df.format(dateTime)
    }

    /**
     * Writes every column except _id, with the attribute map turned into JSON. The qualified
     * this@WeatherHourly names the model's map inside the ContentValues apply block.
     */
    override fun toValues(): ContentValues =
        ContentValues()
            .apply {
                put("weather_hourly_id", weatherHourlyId)
                put("date_time", dateTime)
                put("attributes", JsonParser.instance.mapToJson(this@WeatherHourly.attributes))
            }

    override val uri: Uri get() = CONTENT_URI
}
