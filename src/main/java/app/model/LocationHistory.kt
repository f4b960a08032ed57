/*
 * Represents one stored location-history row, read from and written to a content-provider table,
 * with latitude, longitude, accuracy and address kept inside a JSON attributes map. CursorMapper
 * first caches column indexes in bindCursor, then turns each row into either an instance or a
 * plain map. Instances can also be built from such a map or from raw values, and toValues
 * serializes them back for writes. Companion functions count and delete rows, drop the oldest rows
 * beyond a resource-configured maximum, and load one user's newest rows up to a load limit.
 */
package app.model

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import com.google.gson.annotations.SerializedName as ColumnName
import app.provider2.ProviderConfig
import app.util.JsonParser
import app.util.DeviceInfoHelper as MapValueReader
import app.util.TimeAgoFormatter
import jp.pririvel.consumer.android.service.R
import androidx.collection.ArrayMap
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class LocationHistory : BaseModel {
    /**
     * Each key string names an entry inside the attributes JSON, not a table column.
     */
    enum class LocationField(override val keyStr: String) : BaseModel.Attribute {
        LATITUDE("latitude"),
        LONGITUDE("longitude"),
        ACCURACY("accuracy"),
        ADDRESS("address");
    }
    class CursorMapper : BaseModel.CursorMapper() {
        /**
         * These indexes start at 0, so bindCursor must run on the cursor before fromCursor or
         * readAttributes; otherwise every getter reads column 0.
         */
        var idIndex: Int = 0
        var userIdIndex: Int = 0
        var groupIdIndex: Int = 0
        var locationUpdatedAtIndex: Int = 0
        var attributesIndex: Int = 0
        override fun bindCursor(cursor: Cursor) {
            // getColumnIndexOrThrow throws if the query projection lacks any of these five
            // columns, which is why queries pass the full projection.
            idIndex = cursor.getColumnIndexOrThrow("_id")
            userIdIndex = cursor.getColumnIndexOrThrow("user_id")
            groupIdIndex = cursor.getColumnIndexOrThrow("group_id")
            locationUpdatedAtIndex = cursor.getColumnIndexOrThrow("location_updated_at")
            attributesIndex = cursor.getColumnIndexOrThrow("attributes")
        }

        /**
         * The !! on user_id and group_id makes a row with a null in either column throw instead of
         * producing an instance.
         */
        override fun <T : BaseModel> fromCursor(cursor: Cursor): T = LocationHistory(
            id = cursor.getLong(idIndex),
            userId = cursor.getString(userIdIndex)!!,
            groupId = cursor.getString(groupIdIndex)!!,
            updatedAt = cursor.getLong(locationUpdatedAtIndex),
            attributesJson = cursor.getString(attributesIndex)
        ) as T

        /**
         * Keys here match what the map constructor reads back. An attributes value that parses to
         * null becomes an empty map, so callers always see a map.
         */
        override fun readAttributes(cursor: Cursor): Map<String,Any?> = mapOf(
            "_id" to cursor.getLong(idIndex),
            "user_id" to cursor.getString(userIdIndex),
            "group_id" to cursor.getString(groupIdIndex),
            "attributes" to (JsonParser.instance.parseJsonObject(cursor.getString(attributesIndex)) ?: mapOf<String,Any?>()),
            "location_updated_at" to cursor.getLong(locationUpdatedAtIndex)
        )

    }

    @ColumnName("user_id")
    private var userId: String? = null

    @ColumnName("group_id")
    private var groupId: String? = null

    @ColumnName("location_updated_at")
    var locationUpdatedAt: Long = 0L

    @ColumnName("attributes")
    private lateinit var attributes: MutableMap<String,Any?>


    val longitude: Double get() = attributes.getDouble(LocationField.LONGITUDE)
    val latitude: Double get() = attributes.getDouble(LocationField.LATITUDE)
    val address: String? get() = attributes.getString(LocationField.ADDRESS)

    companion object {
        private val columns: Array<String> = arrayOf(
            "_id",
            "user_id",
            "group_id",
            "location_updated_at",
            "attributes"
        )

        val projection: Array<String>
            get() = columns

        private val CONTENT_URI: Uri = Uri.Builder()
            .scheme("content")
            .authority(ProviderConfig.instance.providerName)
            .path("location_histories")
            .build()

        val contentUri: Uri
            get() = CONTENT_URI

        fun count(context: Context): Int = BaseModel.count(context, contentUri, null, null)

        fun deleteAll(context: Context) {
            BaseModel.deleteAll(context, contentUri)
        }
        // Example: maximum 100 and 103 rows gives deleteRows 3, so the three oldest rows by
        // location_updated_at are fetched and deleted one by one by _id. At or below the maximum,
        // nothing is deleted.
        fun trimToLimit(context: Context) {
            // delete history row over limitation count starting at oldest row
            val maxCount = context.resources.getInteger(R.integer.location_history_max_count)
            val currentCount = count(context)
            if (maxCount < currentCount) {
                val deleteRows = currentCount - maxCount
                val order = "location_updated_at ASC"
                val histories: List<LocationHistory> = BaseModel.findLimited(
                    context,
                    contentUri,
                    CursorMapper(),
                    projection,
                    null,
                    null,
                    order,
                    deleteRows
                )
                histories.forEach { h ->
                    BaseModel.deleteWhere(
                        context,
                        contentUri,
                        "_id = ?",
                        arrayOf(h.rowId.toString())
                    )
                }
            }
        }

        // Results come back newest first and are capped by the load-limit resource, as maps rather
        // than instances.
        fun queryByUser(context: Context, userId: String): List<Map<String, Any?>> {
            val selectionArgs = arrayOf(userId)
            val loadLimit = context.resources.getInteger(R.integer.location_history_load_limit_count)
            return BaseModel.findMapsLimited(context, contentUri, CursorMapper(), projection, "user_id = ?", selectionArgs, "location_updated_at DESC", loadLimit)
        }

    }

    /**
     * Row id 0 marks an instance built from raw values rather than read from a row.
     */
    constructor(updatedAt : Long, userId: String, groupId: String, attributesJson: String?) {
        setValues(0, userId, groupId, updatedAt, attributesJson)
    }
    /**
     * Used by CursorMapper.fromCursor to keep the stored _id.
     */
    private constructor(id : Long, userId: String, groupId: String, updatedAt : Long, attributesJson: String?) {
        setValues(id, userId, groupId, updatedAt, attributesJson)
    }
    fun setValues(id: Long, userId: String?, groupId: String?, updatedAt: Long, attributesJson: String?) {
        rowId = id
        this.userId = userId
        this.groupId = groupId
        locationUpdatedAt = updatedAt
        // When parseJsonObject returns null, including for a null attributesJson, attributes
        // starts as an empty ArrayMap.
        this.attributes = JsonParser.instance.parseJsonObject(attributesJson)?.toMutableMap<String, Any?>() ?: ArrayMap<String,Any?>()
    }

    /**
     * Mirrors readAttributes: non-String ids become null, and a missing or non-map attributes
     * entry becomes an empty mutable map.
     */
    constructor(data: Map<String, Any?>): super() {
        rowId = MapValueReader.instance.getLong(data, "_id")
        userId = (data["user_id"] as? String)
        groupId = (data["group_id"] as? String)
        locationUpdatedAt = MapValueReader.instance.getLong(data, "location_updated_at")
        attributes = (data["attributes"] as? Map<String,Any?>)?.toMutableMap() ?: mutableMapOf<String,Any?>()
    }

    override val uri: Uri get() {
        return CONTENT_URI
    }

    fun formatLocationUpdatedAt(context: Context) : String {
        // locationUpdatedAt is treated as nanoseconds and converted to milliseconds before
        // building the Date.
        val date = Date(TimeAgoFormatter.instance.nanosToMillis(locationUpdatedAt))
        val dateFormat = SimpleDateFormat("mm", Locale.getDefault())
        // The "mm" pattern is replaced here, so the output follows the localized format string
        // from resources.
        dateFormat.applyPattern(context.getString(R.string.label_standard_date_format))
        return dateFormat.format(date)
    }

    fun setAccuracy(accuracy: Double) {
        attributes.setAttribute(LocationField.ACCURACY, accuracy)
    }
    fun setAddress(address: String) {
        attributes.setAttribute(LocationField.ADDRESS, address)
    }
    fun setLatitude(latitude: Double) {
        attributes.setAttribute(LocationField.LATITUDE, latitude)
    }
    fun setLongitude(longitude: Double) {
        attributes.setAttribute(LocationField.LONGITUDE, longitude)
    }

    /**
     * rowId is not written; only user, group, timestamp and the attributes map serialized back to
     * JSON go into the values.
     */
    override fun toValues(): ContentValues {
        val values = ContentValues()
        values.put("user_id", this.userId)
        values.put("group_id", this.groupId)
        values.put("location_updated_at", this.locationUpdatedAt)
        values.put("attributes", JsonParser.instance.mapToJson(this.attributes))
        return values
    }
}
