/*
 * Models one stored disaster record: a row id, a disaster id, an origin time in seconds,
 * created/updated timestamps, and a free-form attributes map that is stored as a single JSON
 * string column. A record can be built three ways: from a map of column values, from an incoming
 * disaster JSON map filtered down to the known attribute keys, or from a content-provider cursor
 * through DisasterCursor, which the companion's queries against CONTENT_URI supply. Accessors read
 * typed values out of attributes and out of its nested contents and alert_contents maps, and turn
 * the shaking string into a MapConfig.Intensity to choose images and texts and to decide strong
 * shaking. Each constructor leaves attributes non-null, which the !! reads depend on, and toValues
 * writes the same columns back that DisasterCursor reads.
 */
package app.model

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.BaseColumns
import com.google.gson.annotations.SerializedName as ColumnName
import app.data.EarthquakeAlertKey
import app.data.Keys
import app.data.MapConfig
import app.data.UserTokenKey
import app.provider2.ProviderConfig
import app.util.DeviceInfoHelper
import app.util.JsonParser
import app.util.TimeAgoFormatter
import jp.pririvel.consumer.android.service.R
import androidx.collection.ArrayMap as a_2
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class Disaster : BaseModel {
    /**
     * Keys inside the nested contents and alert_contents maps, used by getContentsNumber,
     * getAlertNumber, getContentsString and getAlertString.
     */
    enum class ContentsColumn(val keyStr: String) {
        ORIGINAL_TIME_SEC("origin_time_sec"),
        SEND_TIME("send_time"),

        EARTHQUAKE_CODE("earthquake_code"),
        //
        // Contents
        //
        SHAKING("shaking"),
        MAGNITUDE("magnitude"),
        PREDICITON("prediction"),

        EPICENTER("epicenter"),
        LATITUDE("latitude"),
        LONGITUDE("longitude"),
        DEPTH("depth"),

        TSUNAMI("tsunami"),
        SEQUENCE("sequence"),
        TYPE("type")
    }

    /**
     * Keys of the attributes map. The JSON constructor copies only TYPE, PRIRIVEL_AREA_CODE,
     * AREA_NAME, CANCELED, CONTENTS, LOCATIONS and ALERT_CONTENTS, so EVALUATED, ALERTED and
     * GROUPS are set only on the device or through updateFromData.
     */
    enum class AttributeKey(override val keyStr: String) : Attribute {
        TYPE("type"),
        PRIRIVEL_AREA_CODE("pririvel_area_code"),
        AREA_NAME("area_name"),
        CANCELED("canceled"),
        CONTENTS("contents"),
        LOCATIONS("locations"),
        EVALUATED("evaluated"),
        ALERTED("alerted"),
        GROUPS("groups"),
        ALERT_CONTENTS("alert_contents");
    }

    /**
     * SerializedName, imported as ColumnName, gives the JSON field name used when Gson maps this
     * field; the setter is private, so only the constructors, setValues and updateFromData change
     * it.
     */
    @field:ColumnName("disaster_id")
    var disasterId: String? = null
        private set

    @field:ColumnName("origin_time_sec")
    var originTimeSec: Long = 0
        private set

    /**
     * Declared nullable, but every constructor assigns a map, at worst an empty one.
     */
    @field:ColumnName("attributes")
    private var attributes: MutableMap<String, Any?>? = null

    companion object DisasterQuery {
        /** The name most callers use. */
        fun findAll(context: Context): List<Disaster> = queryAll(context)

        /**
         * Projection for every query; DisasterCursor looks each of these columns up by name and
         * throws if any is missing, so the two lists must stay in step.
         */
        val columns = arrayOf(
                BaseColumns._ID,
                "disaster_id",
                "origin_time_sec",
                "attributes",
                "created_at",
                "updated_at"
        )

        val CONTENT_URI = Uri.Builder()
                .scheme(ContentResolver.SCHEME_CONTENT)
                .authority(ProviderConfig.providerName)
                .path("disasters")
                .build()

        /**
         * duration is a number of months. The cutoff is the current time in seconds minus
         * monthsToSeconds(duration), and only rows strictly newer than it are returned, newest
         * first; for example, duration 3 keeps rows whose origin_time_sec is after now minus three
         * months as monthsToSeconds counts them.
         */
        fun queryRecentDurations(context: Context, duration: Long): List<Map<String, Any?>> {
            val queryYearSec = TimeAgoFormatter.millisToSeconds(System.currentTimeMillis()) - TimeAgoFormatter.monthsToSeconds(duration)

            return BaseModel.findMapsLimited(
                    context,
                    CONTENT_URI,
                    DisasterCursor(),
                    columns,
                    "origin_time_sec > ? ",
                    arrayOf(queryYearSec.toString()),
                    "origin_time_sec DESC",
                    0
            )
        }


        /**
         * No sort order is given, so if several rows share a disaster_id, the provider's row order
         * decides which one comes back; the return is null when nothing matches.
         */
        fun findByDisasterId(context: Context, disasterId: String) : Disaster? {
            return BaseModel.findFirst(
                    context,
                    CONTENT_URI,
                    DisasterCursor(),
                    columns,
                    "disaster_id =  ? ",
                    arrayOf(disasterId)
            )
        }

        /**
         * Every row, newest origin time first.
         */
        fun queryAll(context: Context): List<Disaster> {
            return BaseModel.findOrdered(
                    context,
                    CONTENT_URI,
                    DisasterCursor(),
                    columns,
                    "origin_time_sec DESC"
            )
        }
    }

    /**
     * Field names of the group maps held under the groups attribute.
     */
    enum class GroupField {
        GROUP_ID,
        MEMBERS,
        MEMBER_ID,
        POSITION;

        /**
         * Lowercases with Locale.ROOT, so GROUP_ID always becomes "group_id" whatever the device
         * locale.
         */
        val value: String
            get() = name.lowercase(Locale.ROOT)
    }

    //
    // Create Disaster instance from a map of column values
    //
    constructor(data: Map<String, Any?>) : super() {
        rowId = DeviceInfoHelper.getLong(data, BaseColumns._ID)
        disasterId = data["disaster_id"] as? String
        originTimeSec = DeviceInfoHelper.getLong(data, "origin_time_sec")

        // Only a map value is kept. An attributes value that is still a JSON string, or is absent,
        // becomes an empty map here rather than being parsed as setValues does.
        attributes = data["attributes"] as? MutableMap<String, Any?> ?: mutableMapOf()

        createdAt = DeviceInfoHelper.getLong(data, "created_at")
        updatedAt = DeviceInfoHelper.getLong(data, "updated_at")
    }

    //
    // Create Disaster instance from a disaster json, keeping only the known attributes
    //
    constructor(
            diasterId: String,
            originalTimeSec: Long,
            jsonDisaster: Map<String, Any?>
    ) {
        // An ArrayMap collects only the known keys; putAttribute skips null values, so keys
        // missing from the JSON stay absent instead of being stored as null.
        val disasterAttributes = a_2<String, Any?>()

        disasterAttributes.putAttribute(AttributeKey.TYPE, jsonDisaster[EarthquakeAlertKey.TYPE.value])
        disasterAttributes.putAttribute(AttributeKey.PRIRIVEL_AREA_CODE, jsonDisaster[EarthquakeAlertKey.PRIRIVEL_AREA_CODE.value])
        disasterAttributes.putAttribute(AttributeKey.AREA_NAME, jsonDisaster[EarthquakeAlertKey.AREA_NAME.value])
        disasterAttributes.putAttribute(AttributeKey.CANCELED, jsonDisaster[EarthquakeAlertKey.CANCELED.value])
        disasterAttributes.putAttribute(AttributeKey.CONTENTS, jsonDisaster[EarthquakeAlertKey.CONTENTS.value])
        disasterAttributes.putAttribute(AttributeKey.LOCATIONS, jsonDisaster[EarthquakeAlertKey.LOCATIONS.value])
        disasterAttributes.putAttribute(AttributeKey.ALERT_CONTENTS, jsonDisaster[EarthquakeAlertKey.ALERT_CONTENTS.value])

        // Row id 0 because this record does not come from a stored row. The attributes are turned
        // into JSON and parsed back in setValues, so the in-memory map holds exactly what
        // JsonParser reproduces, the same as a record read later from the database.
        this.setValues(
                0,
                diasterId,
                originalTimeSec,
                JsonParser.mapToJson(disasterAttributes),
                DeviceInfoHelper.getLong(jsonDisaster, UserTokenKey.CREATED_AT.value),
                DeviceInfoHelper.getLong(jsonDisaster, UserTokenKey.UPDATED_AT.value)
        )
    }

    /**
     * Used by DisasterCursor.fromCursor, where attributes is the raw JSON text of the column.
     */
    private constructor(
            id: Long,
            diasterId: String,
            originalTimeSec: Long,
            attributes: String?,
            createdAt: Long,
            updatedAt: Long
    ) {
        setValues(id, diasterId, originalTimeSec, attributes, createdAt, updatedAt)
    }

    /**
     * Replaces every field at once and is shared by the JSON and cursor constructors.
     */
    fun setValues(
            id: Long,
            diasterId: String?,
            originalTimeSec: Long,
            attributes: String?,
            createdAt: Long,
            updatedAt: Long
    ) {
        rowId = id
        this.disasterId = diasterId
        this.originTimeSec = originalTimeSec
        // When parseJsonObject returns null, attributes becomes an empty ArrayMap, so later reads
        // find missing keys rather than a null map.
        this.attributes = JsonParser.parseJsonObject(attributes)?.toMutableMap<String, Any?>() ?: a_2()
        this.createdAt = createdAt
        this.updatedAt = updatedAt
    }

    fun isEvaluated(): Boolean {
        return DeviceInfoHelper.getBoolean(attributes, AttributeKey.EVALUATED.keyStr)
    }

    /**
     * Changes only the in-memory map; the flag reaches storage once toValues is written.
     */
    fun setEvaluated(evaluated: Boolean) {
        attributes!![AttributeKey.EVALUATED.keyStr] = evaluated
    }

    fun isAlerted(): Boolean {
        return DeviceInfoHelper.getBoolean(attributes, AttributeKey.ALERTED.keyStr)
    }

    fun setAlerted(evaluated: Boolean) {
        attributes!![AttributeKey.ALERTED.keyStr] = evaluated
    }

    /**
     * The non-null cast throws when area_name is missing or is not a String; getTitle calls this
     * for every non-practice disaster.
     */
    fun getAreaName(): String {
        return attributes!![AttributeKey.AREA_NAME.keyStr] as String
    }

    fun getPririvelAreaCode(): Int {
        return DeviceInfoHelper.getInt(attributes, AttributeKey.PRIRIVEL_AREA_CODE.keyStr)
    }

    /**
     * Null when contents is missing or is not a map.
     */
    fun getContents(): Map<String, Any?>? {
       return attributes!![AttributeKey.CONTENTS.keyStr] as? Map<String, Any?>
    }

    fun getAlertContents(): Map<String, Any?>? {
        return attributes!![AttributeKey.ALERT_CONTENTS.keyStr] as? Map<String, Any?>
    }

    /**
     * Returns 0.0 when there is no contents map; otherwise the value comes from
     * DeviceInfoHelper.getDouble under the column's key.
     */
    fun getContentsNumber(contentsColumn: ContentsColumn) : Double {
        val contents = getContents()
        if (contents != null) {
            return DeviceInfoHelper.getDouble(contents, contentsColumn.keyStr)
        } else {
            return 0.toDouble()
        }
    }

    fun getAlertNumber(contentsColumn: ContentsColumn) : Double {
        val contents = getAlertContents()
        if (contents != null) {
            return DeviceInfoHelper.getDouble(contents, contentsColumn.keyStr)
        } else {
            return 0.toDouble()
        }
    }

    /**
     * Returns "" only when the contents map itself is missing; if the map exists but lacks the
     * key, the String cast throws.
     */
    fun getContentsString(contentsColumn: ContentsColumn) : String {
        val contents = getContents()
        if (contents != null) {
            return contents[contentsColumn.keyStr] as String
        } else {
            return ""
        }
    }

    fun getAlertString(contentsColumn: ContentsColumn) : String {
        val contents = getAlertContents()
        if (contents != null) {
            return contents[contentsColumn.keyStr] as String
        } else {
            return ""
        }
    }

    /**
     * Null when groups is absent or is not a list.
     */
    fun getGroups() : List<Map<String, Any?>>? {
        return attributes!![AttributeKey.GROUPS.keyStr] as? List<Map<String, Any?>>
    }

    /**
     * Passing null removes the key, so getGroups then returns null and toValues leaves groups out
     * of the JSON.
     */
    fun setGroups(groups: List<Map<String, Any?>>?) {
        if (groups == null) {
            attributes!!.remove(AttributeKey.GROUPS.keyStr)
        } else {
            attributes!![AttributeKey.GROUPS.keyStr] = groups
        }
    }

    /**
     * A nullable cast rather than as?: a missing key gives null, but a value of another type
     * throws.
     */
    fun getLocations() : List<Map<String, Any?>>? {
        return attributes!![AttributeKey.LOCATIONS.keyStr] as List<Map<String, Any?>>?
    }

    /**
     * Goes through getType, so a record without a type attribute throws here instead of returning
     * false.
     */
    fun isPractice() : Boolean {
        return  MapConfig.EventMode.findByValue(getType()) == MapConfig.EventMode.PRACTICE
    }

    /**
     * prediction must already be a Double, otherwise the answer is false. It is truncated before
     * the comparison, so 3.7 is compared as 3.
     */
    fun isPlum() : Boolean {
        val contents = getContents() ?: return false
        val predictiton = contents[ContentsColumn.PREDICITON.keyStr] as? Double ?: return false
        return predictiton.toInt() == MapConfig.MarkerStyle.PLUM.value
    }

    fun getTitle(context: Context) : String {
        if (this.isPractice()) {
            return context.getString(R.string.practice_disaster)
        } else {
            return this.getAreaName()
        }
    }

    /**
     * The "mm" pattern is replaced at once by the pattern from resources; origin seconds become
     * millis and are formatted in the default locale.
     */
    fun formatTime(context: Context) : String {
        val date = Date(TimeAgoFormatter.secondsToMillis(this.originTimeSec))
        val dateFormat = SimpleDateFormat("mm", Locale.getDefault())
        dateFormat.applyPattern(context.getString(R.string.label_standard_date_format))
        return dateFormat.format(date)
    }

    /**
     * One decimal in the default locale, for example 5.27 becomes "5.3", or "5,3" where the locale
     * uses a decimal comma; missing contents show "0.0".
     */
    fun getMagnitudeText(context: Context) : String {
        if (this.isPlum()) {
            return context.getString(R.string.show_magnitude_for_plum)
        } else {
            return String.format(Locale.getDefault(), "%.1f", this.getContentsNumber(ContentsColumn.MAGNITUDE))
        }
    }

    /**
     * Uses the alert shaking, not the contents shaking; any mode that fromCode does not resolve to
     * NORMAL gets the emergency image.
     */
    fun getImageResource(emergencyMode: String) : Int {
        val intensity = MapConfig.Intensity.findByValue(this.getAlertString(ContentsColumn.SHAKING))

        val mode = Keys.EmergencyMode.fromCode(emergencyMode)

        if (mode == Keys.EmergencyMode.NORMAL) {
            return intensity.safetyImage
        } else {
            return intensity.emergencyImage
        }
    }

    fun getContentsTextResourceId() : Int {
        return MapConfig.Intensity.findByValue(this.getContentsString(ContentsColumn.SHAKING)).textResourceId
    }

    fun getAlertTextResourceId() : Int {
        return MapConfig.Intensity.findByValue(this.getAlertString(ContentsColumn.SHAKING)).textResourceId
    }

    /**
     * Strong means any intensity other than S0 to S4, including whatever findByValue returns for
     * an unrecognized string.
     */
    fun isContentsStrongShaking() : Boolean {
        val intensity = MapConfig.Intensity.findByValue(this.getContentsString(ContentsColumn.SHAKING))

        return intensity != MapConfig.Intensity.S0 &&
        intensity != MapConfig.Intensity.S1 &&
        intensity != MapConfig.Intensity.S2 &&
        intensity != MapConfig.Intensity.S3 &&
        intensity != MapConfig.Intensity.S4
    }

    /**
     * Same rule as isContentsStrongShaking, applied to the alert shaking.
     */
    fun isAlertStrongShaking() : Boolean {
        val intensity = MapConfig.Intensity.findByValue(this.getAlertString(ContentsColumn.SHAKING))

        return intensity != MapConfig.Intensity.S0 &&
                intensity != MapConfig.Intensity.S1 &&
                intensity != MapConfig.Intensity.S2 &&
                intensity != MapConfig.Intensity.S3 &&
                intensity != MapConfig.Intensity.S4
    }

    /**
     * Also reads the alert shaking, but counts S4 as strong, unlike isAlertStrongShaking.
     */
    fun isStrongShaking() : Boolean {
        val intensity = MapConfig.Intensity.findByValue(this.getAlertString(ContentsColumn.SHAKING))

        return intensity != MapConfig.Intensity.S0 &&
                intensity != MapConfig.Intensity.S1 &&
                intensity != MapConfig.Intensity.S2 &&
                intensity != MapConfig.Intensity.S3
    }

    /** The intensity level of the contents shaking; merging keeps the disaster that ranks higher. */
    fun getPriority(): Float =
        MapConfig.Intensity.findByValue(getContents()?.get(ContentsColumn.SHAKING.keyStr) as? String ?: "").level

    fun isCanceled(): Boolean {
        return DeviceInfoHelper.getBoolean(attributes, AttributeKey.CANCELED.keyStr)
    }

    /**
     * The String cast throws when type is missing; isPractice and getTitle inherit this.
     */
    fun getType(): String {
        return attributes!![AttributeKey.TYPE.keyStr] as String
    }

    /**
     * _ID is not written, and attributes is written back as one JSON string, the form
     * DisasterCursor and setValues parse.
     */
    override fun toValues() : ContentValues {
        val values = ContentValues()

        values.put("disaster_id", disasterId)
        values.put("origin_time_sec", originTimeSec)
        values.put("attributes", JsonParser.mapToJson(attributes))

        values.put("created_at", createdAt)
        values.put("updated_at", updatedAt)

        return values
    }

    override val uri: Uri get() = CONTENT_URI

    /**
     * A member extension, usable only inside Disaster. Null values are skipped so that they never
     * reach the stored JSON.
     */
    fun MutableMap<String, Any?>.putAttribute(column: AttributeKey, value: Any?) {
        if (value == null) return

        this[column.keyStr] = value
    }

    /**
     * A missing or null value leaves the current attribute in place, so an update can add or
     * replace attributes but never clear one.
     */
    fun copyAttribute(attribute: AttributeKey, values: Map<String, Any?>) {
        if (values[attribute.keyStr] == null) return

        attributes!![attribute.keyStr] = values[attribute.keyStr] as Any
    }

    //
    // Update instance by a map converted from json with fields snake cased
    //
    fun updateFromData(data: Map<String, Any?>) {
        // The id can change only when data also carries a contents map.
        val contents = data[AttributeKey.CONTENTS.keyStr] as? Map<String, Any?>
        if (contents != null) {
            // disasterId is replaced only when data carries a "disaster_id" string;
            // otherwise the current id is kept.
            val newDisasterId = data["disaster_id"] as? String
            if (newDisasterId != null) {
                disasterId = newDisasterId
            }
        }

        // Origin time and both timestamps are overwritten whether or not data holds them, unlike
        // the attributes below.
        originTimeSec = DeviceInfoHelper.getLong(data, "origin_time_sec")

        // Accepts both the stored-row shape, with a nested attributes map, and a flat JSON map,
        // whose top level is then read as the attributes. ALERTED is not copied, so a locally set
        // alerted flag survives an update.
        val newAttributes = data["attributes"] as? Map<String, Any?> ?: data

        copyAttribute(AttributeKey.TYPE, newAttributes)
        copyAttribute(AttributeKey.PRIRIVEL_AREA_CODE, newAttributes)
        copyAttribute(AttributeKey.AREA_NAME, newAttributes)
        copyAttribute(AttributeKey.CANCELED, newAttributes)
        copyAttribute(AttributeKey.CONTENTS, newAttributes)
        copyAttribute(AttributeKey.LOCATIONS, newAttributes)
        copyAttribute(AttributeKey.EVALUATED, newAttributes)
        copyAttribute(AttributeKey.GROUPS, newAttributes)
        copyAttribute(AttributeKey.ALERT_CONTENTS, newAttributes)

        createdAt = DeviceInfoHelper.getLong(data, "created_at")
        updatedAt = DeviceInfoHelper.getLong(data, "updated_at")
    }

    /**
     * Index fields start at 0 and are valid only after bindCursor has run on the same cursor, so
     * it must be called before fromCursor or readAttributes.
     */
    class DisasterCursor : BaseModel.CursorMapper() {
        var idIndex = 0
        var disasterIdIndex = 0
        var originTimeSecIndex = 0
        var attributesIndex = 0
        var createdAtIndex = 0
        var updatedAtIndex = 0

        override fun bindCursor(cursor: Cursor) {
            // getColumnIndexOrThrow throws IllegalArgumentException when the projection lacks a
            // column.
            idIndex = cursor.getColumnIndexOrThrow(BaseColumns._ID)
            disasterIdIndex = cursor.getColumnIndexOrThrow("disaster_id")
            originTimeSecIndex = cursor.getColumnIndexOrThrow("origin_time_sec")
            attributesIndex = cursor.getColumnIndexOrThrow("attributes")
            createdAtIndex = cursor.getColumnIndexOrThrow("created_at")
            updatedAtIndex = cursor.getColumnIndexOrThrow("updated_at")
        }

        override fun <T : BaseModel> fromCursor(cursor: Cursor): T {
            val id = cursor.getLong(idIndex)
            // A NULL disaster_id in the row makes fromCursor throw at the !! below.
            val disasterId = cursor.getString(disasterIdIndex)
            val originTimeSec = cursor.getLong(originTimeSecIndex)
            @Suppress("UNCHECKED_CAST")
            val attributes: String? = cursor.getString(attributesIndex)
            val createdAt = cursor.getLong(createdAtIndex)
            val updatedAt = cursor.getLong(updatedAtIndex)

            // The new Disaster is cast to the caller's T, so callers must ask for Disaster.
            return DisasterQuery.let { Disaster(id, disasterId!!, originTimeSec, attributes, createdAt, updatedAt) } as T
        }

        override fun readAttributes(cursor: Cursor): Map<String, Any?> {
            val id = cursor.getLong(idIndex)
            val disasterId = cursor.getString(disasterIdIndex)
            val originTimeSec = cursor.getLong(originTimeSecIndex)
            // The attributes JSON is parsed into a nested map, or an empty one when parsing yields
            // null; this is the shape the map constructor reads under "attributes".
            val attributes: Map<String, Any?> = JsonParser.parseJsonObject(cursor.getString(attributesIndex)) ?: emptyMap()
            val createdAt = cursor.getLong(createdAtIndex)
            val updatedAt = cursor.getLong(updatedAtIndex)

            return mapOf(
                    BaseColumns._ID to id,
                    "disaster_id" to disasterId,
                    "origin_time_sec" to originTimeSec,
                    "attributes" to attributes,
                    "created_at" to createdAt,
                    "updated_at" to updatedAt
            )
        }
    }
}
