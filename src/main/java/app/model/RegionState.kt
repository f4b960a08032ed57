/*
 * Models the stored state of one region: its region code and a JSON attributes map whose "warn"
 * entry is a list of warning maps. Instances come from a cursor row, where the attributes are JSON
 * text, from a plain map, or are built new with row id 0. The two string-based constructors go
 * through initialize, which parses the JSON and sorts the warnings, and setWarns sorts again after
 * a replacement. toValues, CONTENT_URI and the companion queries move the model to and from the
 * region_states table.
 */
package app.model

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.text.TextUtils
import androidx.collection.ArrayMap
import app.data.RegionCode
import app.util.DeviceInfoHelper
import app.util.JsonParser
import app.provider2.ProviderConfig
import com.google.gson.annotations.SerializedName
import java.util.Collections
import java.util.Locale

class RegionState : BaseModel {

    @SerializedName("region_code")
    var regionCode: String? = null

    @SerializedName("attributes")
    var attributes : MutableMap<String, Any>? = null

    /**
     * Looked up again from regionCode on each read, and null when regionCode is null.
     */
    val regionType: RegionCode?
        get() = regionCode?.let { code ->
            RegionCode.findByCode(code)
        }

    /**
     * Used by RegionStateCursorMapper to rebuild a saved row with its real row id.
     */
    private constructor(
        id: Long,
        regionCode: String,
        attributes: String?,
        createdAt: Long,
        updatedAt: Long,
    ) : super() {
        initialize(id, regionCode, attributes, createdAt, updatedAt)
    }

    /**
     * Builds a model that is not yet saved, so rowId is 0.
     */
    constructor(
        regionCode: String,
        attributes: String?,
        createdAt: Long,
        updatedAt: Long,
    ) : super() {
        initialize(0, regionCode, attributes, createdAt, updatedAt)
    }

    /**
     * The attributes map is used as given, or replaced by an empty mutable map when it is not a
     * MutableMap. sortWarns is not called, so warnings keep their incoming order.
     */
    constructor(data: Map<String, Any?>): super() {
        this.rowId = DeviceInfoHelper.getLong(data, "_id")
        this.regionCode = data["region_code"] as? String
        this.attributes = data["attributes"] as? MutableMap<String, Any> ?: mutableMapOf()
        this.createdAt = DeviceInfoHelper.getLong(data, "created_at")
        this.updatedAt = DeviceInfoHelper.getLong(data, "updated_at")
    }

    private fun initialize(
        id: Long,
        regionCode: String?,
        attributes: String?,
        createdAt: Long,
        updatedAt: Long,
    ) {
        this.rowId = id
        this.regionCode = regionCode
        // Null or unparsable JSON becomes an empty ArrayMap, so attributes is non-null after
        // construction.
        this.attributes = JsonParser.instance.parseJsonObject(attributes) ?: ArrayMap()
        this.createdAt = createdAt
        this.updatedAt = updatedAt

        sortWarns()
    }

    /**
     * Returns true as soon as one warning has a non-empty id string. An empty or missing warn list
     * gives false.
     */
    fun hasWarn(): Boolean {
        var warns = getMapList(attributes, RegionAttribute.WARN)
        if(warns != null && warns.size > 0) {
            for(warn in warns) {
                var id = warn[MessageRecord.MessageColumn.ID.keyStr] as? String
                if(!TextUtils.isEmpty(id)) {
                    return true
                }
            }
        }
        return false
    }

    val warns: MutableList<MessageRecord>
        get() = warnList

    /**
     * The attributes map must be non-null. The new list is sorted right after storing, so
     * getFirstWarn reflects the new order.
     */
    fun setWarns(warns : List<Map<String, Any>>) {
        attributes!![RegionAttribute.WARN.keyStr] = warns
        sortWarns()
    }

    /**
     * compareByIdAndOriginTime is wrapped in reverseOrder. Warnings with an id therefore come
     * before those without, and origin times follow the reverse of compareLongs' order.
     */
    fun sortWarns() {
        val warns = getMapList(attributes, RegionAttribute.WARN)
        if (warns != null && warns.isNotEmpty()) {
            Collections.sort(warns, Collections.reverseOrder<Map<String, Any>> { map1, map2 ->
                compareByIdAndOriginTime(map1, map2) })
        }
    }

    enum class RegionAttribute(override val keyStr: String)
        : Attribute {
        WARN("warn")
    }

    override val uri: Uri get() {
        return CONTENT_URI
    }

    override fun toValues(): ContentValues {
        val values = ContentValues()
        values.put("region_code", regionCode)
        values.put("attributes", JsonParser.instance.mapToJson(attributes))
        values.put("created_at", createdAt)
        values.put("updated_at", updatedAt)

        return values
    }

    /**
     * A new list of MessageRecord wrappers is built on every read, so adding to or removing from
     * it does not change attributes.
     */
    val warnList: MutableList<MessageRecord>
            get() {
                val warns = attributes!![RegionAttribute.WARN.keyStr] as? List<MutableMap<String,Any>>
                val records = mutableListOf<MessageRecord>()
                if(warns != null && warns.isNotEmpty()) {
                    for (warn in warns) {
                        records.add(MessageRecord(warn))
                    }
                }
                return records;
            }

    /** 最初の通知を取得. */
    fun getFirstWarn(): MessageRecord? {
        // After sortWarns this is the top-ranked warning, and null when there are none.
        val warns = getMapList(attributes, RegionAttribute.WARN)
        if (warns != null && warns.isNotEmpty()) {
            return MessageRecord(warns[0])
        }
        return null
    }

    companion object {

        val COLUMNS = arrayOf(
            "_id",
            "region_code",
            "attributes",
            "created_at",
            "updated_at"
        )

        /**
         * The content URI has the content scheme, the provider authority from ProviderConfig, and
         * the path region_states.
         */
        val CONTENT_URI: Uri = Uri.Builder().scheme("content")
            .authority(ProviderConfig.providerName)
            .path("region_states").build()


        /**
         * An empty id ranks lower than any non-empty one, and two empty ids are equal. Origin
         * times are compared only when both ids are present. For example, ids "a" and "" give 1,
         * whatever their times.
         */
        fun compareByIdAndOriginTime(map1: Map<String, Any>, map2: Map<String, Any>): Int {
            val id1 = map1[MessageRecord.MessageColumn.ID.keyStr] as? String
            val id2 = map2[MessageRecord.MessageColumn.ID.keyStr] as? String

            if(TextUtils.isEmpty(id1) && TextUtils.isEmpty(id2)) {
                return 0;
            } else if(TextUtils.isEmpty(id1)) {
                return -1
            } else if(TextUtils.isEmpty(id2)) {
                return 1
            }

            val originTime1 = DeviceInfoHelper.getLong(
                map1, MessageRecord.MessageColumn.ORIGIN_TIME_SEC.keyStr)

            val originTime2 = DeviceInfoHelper.getLong(
                map2, MessageRecord.MessageColumn.ORIGIN_TIME_SEC.keyStr)

            return DeviceInfoHelper.compareLongs(originTime1, originTime2)
        }

        /**
         * The region code is bound as a selection argument to "region_code=?" rather than placed
         * into the selection text.
         */
        fun findByRegionCode(context: Context, regionCode: String): RegionState? {
            return BaseModel.findFirst(
                context,
                CONTENT_URI,
                RegionStateCursorMapper(),
                COLUMNS,
                String.format(
                    Locale.getDefault(),
                    "%1\$s=?",
                    "region_code"
                ),
                arrayOf(regionCode)
            ) as RegionState?
        }

        /**
         * Rows come back as plain maps from readAttributes, ordered by region_code, with no
         * selection.
         */
        fun getAll(context: Context): List<Map<String, Any>> {
            return BaseModel.findMapsLimited(
                context,
                CONTENT_URI,
                RegionStateCursorMapper(),
                COLUMNS,
                null,
                null,
                "region_code",
                0
            )
        }
    }

    /**
     * bindCursor must run before the other two methods, because the indexes default to 0.
     */
    class RegionStateCursorMapper : CursorMapper() {
        var idIndex : Int = 0
        var regionCodeIndex : Int = 0
        var attributesIndex : Int = 0
        var createdAtIndex : Int = 0
        var updatedAtIndex : Int = 0


        override fun <T: BaseModel> fromCursor(cursor: Cursor): T {
            val id = cursor.getLong(idIndex)
            val regionCode = cursor.getString(regionCodeIndex)
            val attributes = cursor.getString(attributesIndex)
            val createdAt = cursor.getLong(createdAtIndex)
            val updatedAt = cursor.getLong(updatedAtIndex)

            // Goes through the private constructor, so warnings are sorted. A null region_code
            // column throws at the !!.
            return RegionState(id, regionCode!!, attributes, createdAt, updatedAt) as T
        }

        override fun bindCursor(cursor: Cursor) {
            idIndex = cursor.getColumnIndexOrThrow("_id")
            regionCodeIndex = cursor.getColumnIndexOrThrow(
                "region_code")
            attributesIndex = cursor.getColumnIndexOrThrow(
                "attributes")
            createdAtIndex = cursor.getColumnIndexOrThrow(
                "created_at")
            updatedAtIndex = cursor.getColumnIndexOrThrow(
                "updated_at")
        }

        /**
         * Attributes are parsed to a map, and an empty map is used on failure, but the warnings
         * are not sorted here.
         */
        override fun readAttributes(cursor: Cursor): Map<String, Any?> {
            val id = cursor.getLong(idIndex)
            val regionCode = cursor.getString(regionCodeIndex)
            val attributes = cursor.getString(attributesIndex)
            val attrMap = JsonParser.instance.parseJsonObject(attributes) ?: mapOf()
            val createdAt = cursor.getLong(createdAtIndex)
            val updatedAt = cursor.getLong(updatedAtIndex)

            return mapOf(
                "_id" to id,
                "region_code" to regionCode,
                "attributes" to attrMap,
                "created_at" to createdAt,
                "updated_at" to updatedAt
            )
        }
    }
}
