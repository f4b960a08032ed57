/*
 * Persists seismic-intensity data as content-provider rows tied to a disaster id, with the payload
 * held in a loose string-keyed attribute map that is stored as JSON. Reads go through the
 * companion finders, which hand a SeismicIntensityCursorMapper to BaseModel. The mapper caches
 * column indices in bindCursor and then builds instances either from the raw JSON text or from an
 * already parsed map. Accessors pull the max shake, the per-area shake list and the send time out
 * of that map. updateAttributes merges new values into the map, and toValues serializes it back
 * for writing.
 */
package app.model

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import app.data.MapConfig
import app.provider2.ProviderConfig
import app.util.DeviceInfoHelper.getLong
import app.util.DeviceInfoHelper.getObject
import app.util.JsonParser.mapToJson
import app.util.JsonParser.parseJson
import app.util.JsonParser.parseJsonObject
import app.util.TimeAgoFormatter.secondsToMillis
import jp.pririvel.consumer.android.service.StringResourceIds
import com.google.gson.annotations.SerializedName as c_2
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SeismicIntensity : BaseModel {

    enum class Attribute(override val keyStr: String) : BaseModel.Attribute {
        ORIGIN_TIME_SEC("origin_time_sec"),
        SEND_TIME_SEC("send_time_sec"),
        SHAKE_LIST("shake_list"),
        MAX_SHAKE("max_shake")
    }

    enum class Key(val keyStr: String) {
        CODE("code"),
        SHAKE("shake"),
        NAME("name"),
        LATITUDE("latitude"),
        LONGITUDE("longitude")
    }

    @c_2("disaster_id")
    private var disasterId: String? = null

    @c_2("attributes")
    private var attributes: MutableMap<String, Any>? = null

    companion object {
        /**
         * This is the projection passed to BaseModel. It must include every column the cursor
         * mapper looks up, or getColumnIndexOrThrow throws.
         */
        private val COLUMNS = arrayOf("_id", "disaster_id", "attributes", "created_at", "updated_at")
        /**
         * Built once when the companion loads, so the authority is read from ProviderConfig a
         * single time and then stays fixed.
         */
        private val CONTENT_URI: Uri = Uri.Builder()
            .scheme("content")
            .authority(ProviderConfig.instance.providerName)
            .path("seismic_intensity")
            .build()

        val columns get() = COLUMNS
        val contentUri get() = CONTENT_URI

        /**
         * Uses the clause that notInClause builds over disaster_id with one bound argument per id,
         * so the placeholder count and the argument array always match in size.
         */
        fun deleteByDisasterIds(context: Context, necessaryIds: List<String>) {
            BaseModel.deleteWhere(
                context, contentUri, BaseModel.notInClause("disaster_id", necessaryIds.size), necessaryIds
                    .toTypedArray()
            )
        }

        fun findByDisasterId(context: Context, id: String): SeismicIntensity? {
            return BaseModel.findFirst(
                context,
                contentUri,
                SeismicIntensityCursorMapper(),
                columns,
                "disaster_id = ? ",
                arrayOf(id)
            )
        }
    }

    val maxShake: String?
        get() {
            // Every constructor assigns attributes, so the !! holds. A stored value that is not a
            // String, such as a number, gives null.
            val maxShakeValue = attributes!![Attribute.MAX_SHAKE.keyStr]
            return if (maxShakeValue is String) {
                maxShakeValue
            } else {
                null
            }
        }

    /**
     * Looks the max-shake text up through MapConfig.Intensity.findByValue to get a string
     * resource. 0 stands for there being no max shake.
     */
    fun getMaxShakeTextResId(): Int {
        return maxShake
            ?.let { MapConfig.Intensity.findByValue(it).textResourceId }
            ?: 0
    }

    val shakeList: List<Map<String, Any?>>
        get() {
            // Uses ?. here, unlike maxShake, so both an absent map and a value that is not a list
            // give an empty list.
            val list = attributes?.get(Attribute.SHAKE_LIST.keyStr)
            return if (list is List<*>) {
                list as List<Map<String, Any?>>
            } else {
                emptyList()
            }
        }

    /**
     * Linear scan that returns on the first entry whose code equals aicCode. If that entry's shake
     * is not a String, the result is null and the search does not go on to later duplicates.
     */
    fun findShakeByAicCode(aicCode: String): String? {
        with(shakeList.iterator()) {
            forEach {
                if (it[Key.CODE.keyStr] == aicCode) {
                    val shake = it[Key.SHAKE.keyStr]
                    return if (shake is String) {
                        shake
                    } else {
                        null
                    }
                }
            }
        }

        return null
    }

    val sendTimeSec: Long
        get() {
            return attributes.getLongAttr(Attribute.SEND_TIME_SEC)
        }

    fun formatSendTime(context: Context): String {
        val date = Date(secondsToMillis(sendTimeSec))
        // The mm pattern is replaced at once by applyPattern with the resource format, so only the
        // locale argument affects the result.
        val sdf = SimpleDateFormat("mm", Locale.getDefault())
        sdf.applyPattern(context.getString(StringResourceIds.label_standard_date_format))
        return sdf.format(date)
    }

    /**
     * Always starts with row id 0. The map is stored by reference, so later updateAttributes calls
     * also change the caller's map.
     */
    constructor(
        disasterId: String,
        attributes: MutableMap<String, Any>,
        createdAt: Long,
        updatedAt: Long
    ) {
        initFields(0, disasterId, attributes, createdAt, updatedAt)
    }

    private constructor (
        id: Long,
        disasterId: String,
        attributesJson: String,
        createdAt: Long,
        updatedAt: Long
    ) {
        // The parsed result is cast to a mutable map, so the stored column must hold a JSON
        // object.
        val attributes = parseJson(attributesJson) as MutableMap<String, Any>
        initFields(id, disasterId, attributes, createdAt, updatedAt)
    }

    /**
     * Accepts the map shape that readAttributes produces. A disaster_id that is not a String
     * becomes null, and an attributes value that is not a map becomes an empty map.
     */
    constructor(data: Map<String, Any?>) {
        rowId = data.getLong("_id")
        disasterId = if (data["disaster_id"] is String) {
            data["disaster_id"] as String
        } else {
            null
        }
        val attrs = data["attributes"]
        this.attributes =
            if (attrs is MutableMap<*, *>) {
                attrs as MutableMap<String, Any>
            } else {
                mutableMapOf()
            }

        createdAt = data.getLong("created_at")
        updatedAt = data.getLong("updated_at")
    }

    private fun initFields(
        id: Long,
        disasterId: String,
        attributes: MutableMap<String, Any>,
        createdAt: Long,
        updatedAt: Long
    ) {
        rowId = id
        this.disasterId = disasterId
        this.attributes = attributes
        this.createdAt = createdAt
        this.updatedAt = updatedAt
    }

    fun updateAttributes(attributes: Map<String, Any?>?) {
        // The !! throws on a null argument. Only origin time, send time and shake list are merged
        // here, and MAX_SHAKE is never touched. Keys absent from the input keep their current
        // values.
        putIfPresent(Attribute.ORIGIN_TIME_SEC, attributes!!)
        putIfPresent(Attribute.SEND_TIME_SEC, attributes)
        putIfPresent(Attribute.SHAKE_LIST, attributes)
    }

    private fun putIfPresent(attribute: Attribute, hashMap: Map<String, Any?>) {
        // Both absent keys and explicit nulls are skipped. The getObject result is then checked
        // for null again before anything is written.
        if (hashMap[attribute.keyStr] == null) {
            return
        }

        val any = hashMap.getObject(attribute.keyStr) ?: return
        attributes!![attribute.keyStr] = any
    }

    /**
     * The timestamps are written exactly as held in the fields, and _id is not among the values.
     */
    override fun toValues(): ContentValues = ContentValues().apply {
        put("disaster_id", disasterId)
        put("attributes", mapToJson(attributes))
        put("created_at", createdAt)
        put("updated_at", updatedAt)
    }

    override val uri: Uri get() = Companion.contentUri

    class SeismicIntensityCursorMapper : BaseModel.CursorMapper() {
        private var idColumn = 0
        private var disasterIdColumn = 0
        private var attributesColumn = 0
        private var createdAtColumn = 0
        private var updatedAtColumn = 0

        /**
         * Must run before readAttributes or fromCursor, because both read through these cached
         * indices, which otherwise stay at 0.
         */
        override fun bindCursor(cursor: Cursor) {
            idColumn = cursor.getColumnIndexOrThrow("_id")
            disasterIdColumn = cursor.getColumnIndexOrThrow("disaster_id")
            attributesColumn = cursor.getColumnIndexOrThrow("attributes")
            createdAtColumn = cursor.getColumnIndexOrThrow("created_at")
            updatedAtColumn = cursor.getColumnIndexOrThrow("updated_at")
        }

        /**
         * Produces the input for the Map constructor. When parseJsonObject returns null, the
         * attributes entry becomes an empty map.
         */
        override fun readAttributes(cursor: Cursor): Map<String, Any?> {
            return mapOf(
                "_id" to cursor.getLong(idColumn),
                "disaster_id" to cursor.getString(disasterIdColumn),
                "attributes" to (parseJsonObject(cursor.getString(attributesColumn)) ?: mapOf()),
                "created_at" to cursor.getLong(createdAtColumn),
                "updated_at" to cursor.getLong(updatedAtColumn)
            )
        }

        override fun <T : BaseModel> fromCursor(cursor: Cursor): T {
            val id = cursor.getLong(idColumn)
            @Suppress("UNCHECKED_CAST")
            return SeismicIntensity(
                id,
                cursor.getString(disasterIdColumn)!!,
                cursor.getString(attributesColumn)!!,
                cursor.getLong(createdAtColumn),
                cursor.getLong(updatedAtColumn)
            ) as T
        }
    }
}
