/*
 * Models one stored heavy rain risk record: an id string, a timestamp, and a JSON attributes map
 * holding area risks, groups, a maximum level and area codes grouped by level. A subclass of
 * BaseHeavyRainCursorMapper turns database rows into instances through create, and toValues writes
 * them back. updateAttributes copies in new area risks and groups, then rebuilds the maximum level
 * and the by-level map with computeMaxLevel. toRiskMap, maxLevel and imageResId read those derived
 * entries, so they stay empty or default until updateAttributes has run on the same attributes.
 */
package app.model

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import app.data.Alert
import app.util.DeviceInfoHelper
import app.util.JsonParser
import app.util.TimeAgoFormatter
import com.google.gson.annotations.SerializedName
import jp.pririvel.consumer.android.service.StringResourceIds
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

abstract class HeavyRainRisk()
    : BaseModel() {

    enum class ClickAction {
        NONE,
        DIALOG_DIS_PURCHASE,
        NO_POSITION,
        OPEN_WEB
    }

    /**
     * Column indexes start at 0 and are only correct after bindCursor has run on a cursor with the
     * same projection, so bindCursor must come before fromCursor or readAttributes.
     */
    abstract class BaseHeavyRainCursorMapper : CursorMapper() {
        var idIndex = 0
        var riskIdIndex = 0
        var dateTimeIndex = 0
        var attributesIndex = 0
        var createdAtIndex = 0
        var updatedAtIndex = 0

        /**
         * Subclasses build the concrete model here, and attributes arrive as the raw JSON column
         * text, not parsed.
         */
        abstract fun <T : BaseModel> create(
            id: Long,
            heavyRainRiskId: String,
            dateTime: Long,
            attributes: String,
            createdAt: Long,
            updatedAt: Long
        ): T

        /**
         * Both the risk id and the attributes columns must be non-null, or the !! throws before
         * create is reached.
         */
        override fun <T : BaseModel> fromCursor(cursor: Cursor): T {
            val id = cursor.getLong(this.idIndex)
            val riskId = cursor.getString(this.riskIdIndex)
            val dateTime = cursor.getLong(this.dateTimeIndex)
            val attributes = cursor.getString(this.attributesIndex)
            val createdAt = cursor.getLong(this.createdAtIndex)
            val updatedAt = cursor.getLong(this.updatedAtIndex)
            return create(
                id, riskId!!, dateTime, attributes!!, createdAt, updatedAt
            )
        }

        /**
         * getColumnIndexOrThrow fails at once if the query projection lacks any of the six columns
         * listed in COLUMNS.
         */
        override fun bindCursor(cursor: Cursor) {
            idIndex = cursor.getColumnIndexOrThrow("_id")
            riskIdIndex = cursor.getColumnIndexOrThrow("heavy_rain_risk_id")
            dateTimeIndex = cursor.getColumnIndexOrThrow("date_time")
            attributesIndex = cursor.getColumnIndexOrThrow("attributes")
            createdAtIndex = cursor.getColumnIndexOrThrow("created_at")
            updatedAtIndex = cursor.getColumnIndexOrThrow("updated_at")
        }

        /**
         * Unlike fromCursor, this parses the attributes JSON into a map and falls back to an empty
         * map when parsing yields null, so a missing or unparsable column does not throw here.
         */
        override fun readAttributes(cursor: Cursor): Map<String, Any?> {
            val id = cursor.getLong(idIndex)
            val heavyRainRiskId = cursor.getString(riskIdIndex)
            val dateTime = cursor.getLong(dateTimeIndex)
            var attributes = JsonParser.instance.parseJsonObject(cursor.getString(attributesIndex)) ?: mapOf()
            val createdAt = cursor.getLong(createdAtIndex)
            val updatedAt = cursor.getLong(updatedAtIndex)

            return mapOf(
                "_id" to id,
                "heavy_rain_risk_id" to heavyRainRiskId,
                "date_time" to dateTime,
                "attributes" to attributes,
                "created_at" to createdAt,
                "updated_at" to updatedAt,
            )
        }
    }

    @SerializedName("heavy_rain_risk_id")
    var heavyRainRiskId: String? = null

    @SerializedName("date_time")
    var dateTime: Long = 0

    @SerializedName("attributes")
    var attributes: MutableMap<String, Any>? = null

    enum class AttributeKey(override val keyStr: String)
        : Attribute {
        AREA_RISKS("area_risks"),
        GROUPS("groups"),
        MAX_LEVEL("max_level"),
        AREA_RISKS_BY_LEVEL("area_risks_by_level")
    }

    /** レベルの数値の降順で並べる. */
    class LevelDescComparator : Comparator<String> {
        /**
         * Reversed argument order gives descending numeric order, so keys "2", "10", "5" sort as
         * 10, 5, 2, where plain string order would give "10", "2", "5". A key that is not an
         * integer throws.
         */
        override fun compare(o1: String?, o2: String?): Int {
            return compareValues(o2!!.toInt(), o1!!.toInt())
        }
    }

    /**
     * Returns an empty list when attributes is null, the entry is missing, or it is not a list.
     */
    val groups: List<Map<String, Any>>
        get() {
            return attributes?.get(AttributeKey.GROUPS.keyStr) as? List<Map<String, Any>> ?: listOf()
        }

    enum class WarningField(val keyStr: String) {
        AIC_CODE("aic_code"),
        HEAVY_RAIN_LEVEL("heavy_rain_level"),
        SEDIMENT_DISASTER_LEVEL("sediment_disaster_level"),
        INUNDATION_DAMAGE_LEVEL("inundation_damage_level"),
        FLOOD_DAMAGE_LEVEL("flood_damage_level")
    }

    enum class IdType() {
        GID,
        MEMBERS;

        /**
         * Locale.ROOT keeps the lowercase form the same on every device locale, so GID always
         * gives "gid".
         */
        val value: String
            get() = name.lowercase(Locale.ROOT)
    }

    enum class LocationType() {
        MID,
        LOCATION;

        val value: String
            get() = name.lowercase(Locale.ROOT)
    }

    val maxLevel: Alert.AlertLevel
        get() {
            return Alert.AlertLevel.find(getString(attributes, AttributeKey.MAX_LEVEL))
        }

    /**
     * The "mm" pattern given to the constructor is replaced right away by the pattern from the
     * string resource. dateTime goes through secondsToMillis before it becomes a Date.
     */
    fun formatDate(context: Context): String {

        val currentDate = Date(TimeAgoFormatter.instance.secondsToMillis(dateTime))
        val sdf = SimpleDateFormat("mm", Locale.getDefault())
        sdf.applyPattern(context.getString(StringResourceIds.label_standard_date_format))
        return sdf.format(currentDate)
    }

    val imageResId: Int
        get() {
            return maxLevel.image
        }

    /**
     * Levels come out in descending numeric order, area codes are grouped by leading code with the
     * groups in key order, and each code list is sorted in place, so the lists stored in
     * attributes are changed too.
     */
    fun toRiskMap(): Map<String, Any> {
        val map = mutableMapOf<String, Any>()
        val levels = areaRisksByLevel

        for ((k, v) in levels.toSortedMap(LevelDescComparator())) {
            val levelMap = (v as MutableMap<String, List<String>>)
            for ((_, codes) in levelMap){
                (codes as MutableList<String>).sort()
            }
            val sortedLevelMap = levelMap.toSortedMap()
            map[k] = sortedLevelMap
        }
        return map
    }

    fun bind(
        id: Long,
        heavyRainRiskId: String,
        dateTime: Long,
        attributes: MutableMap<String, Any>,
        createdAt: Long,
        updatedAt: Long,
    ) {
        this.rowId = id
        this.heavyRainRiskId = heavyRainRiskId
        this.dateTime = dateTime
        this.attributes = attributes
        this.createdAt = createdAt
        this.updatedAt = updatedAt
    }

    /**
     * Only a non-null value is copied, so a missing key leaves the old entry as it is. attributes
     * must already be non-null.
     */
    fun putAttribute(attribute: AttributeKey, map: Map<String, Any?>) {
        if(map[attribute.keyStr] != null){
            attributes!![attribute.keyStr] = map[attribute.keyStr]!!
        }
    }

    /** エリアリスクとグループを取り込み, 最大レベルとレベル別の一覧を更新する. */
    fun updateAttributes(attributes: Map<String, Any?>?) {
        // Null input leaves the model unchanged.
        if (attributes == null) {
            return
        }
        putAttribute(AttributeKey.AREA_RISKS, attributes)
        putAttribute(AttributeKey.GROUPS, attributes)
        // This must follow the putAttribute calls, because computeMaxLevel reads area_risks from
        // this.attributes and would otherwise work on the old list.
        val (level, levelMap) = computeMaxLevel()
        this.attributes!![AttributeKey.MAX_LEVEL.keyStr] = level
        this.attributes!![AttributeKey.AREA_RISKS_BY_LEVEL.keyStr] = levelMap
    }

    override fun toValues(): ContentValues {
        val values = ContentValues()
        values.put("heavy_rain_risk_id", heavyRainRiskId)
        values.put("date_time", dateTime)
        values.put("attributes", JsonParser.instance.mapToJson(attributes))
        values.put("created_at", createdAt)
        values.put("updated_at", updatedAt)
        return values
    }

    /**
     * Null or empty codes give null without a search. Otherwise the first area risk whose aic_code
     * equals the code wins.
     */
    fun findAreaRisk(aicCode: String?): Map<String, Any>?{
        if(aicCode.isNullOrEmpty()) { return null }
        for (areaRisk in areaRisks){
            val cl = areaRisk[WarningField.AIC_CODE.keyStr] as? String
            if(cl != null && cl == aicCode){
                return areaRisk
            }
        }
        return null
    }

    val areaRisks: List<Map<String, Any>>
        get() {
            return attributes?.get(AttributeKey.AREA_RISKS.keyStr) as? List<Map<String, Any>> ?: listOf()
        }

    val areaRisksByLevel: Map<String, Any>
        get() {
            return attributes?.get(AttributeKey.AREA_RISKS_BY_LEVEL.keyStr) as? Map<String, Any> ?: mapOf()
        }

    /** 最大レベルと, レベルごとにまとめたエリアコードを返す. */
    fun computeMaxLevel(): Pair<String, Map<String, Any>> {
        // Areas whose level is missing, not an integer, or 0 are skipped. For levels "3" (A1),
        // "0", "3" (A2) and "5" (B1), the result is "5" plus "3" and "5" entries holding the codes
        // under their leading codes. With no non-zero area, the result is ("0", empty map).
        var maxLevelInt: Int = 0
        val levelMap = mutableMapOf<String, MutableMap<String, MutableList<String>>>()

        for (area in areaRisks) {
            var level = area[WarningField.HEAVY_RAIN_LEVEL.keyStr] as? String ?: continue
            var levelInt = level.toIntOrNull() ?: continue
            if(levelInt != 0){
                // The maximum is raised before the aic_code check, so an area with no code still
                // counts toward the maximum but is left out of levelMap.
                if(levelInt > maxLevelInt){
                    maxLevelInt = levelInt
                }
                val aicCode = area[WarningField.AIC_CODE.keyStr] as? String ?: continue
                val leadingCode = DeviceInfoHelper.getLeadingCode(aicCode)

                // Three cases: a new level gets a new map, a new leading code under a known level
                // gets a new list, and otherwise the code is appended to the existing list.
                if(!levelMap.containsKey(level)){
                    levelMap[level] = mutableMapOf()
                    levelMap[level]!![leadingCode] = mutableListOf(aicCode)
                } else if(levelMap[level] != null && !levelMap[level]!!.containsKey(leadingCode)) {
                    levelMap[level]!![leadingCode] = mutableListOf(aicCode)
                } else {
                    levelMap[level]!![leadingCode]!!.add(aicCode)
                }
            }
        }
        return Pair(maxLevelInt.toString(), levelMap)
    }

    companion object {
        /**
         * Projection order used for queries. bindCursor looks each of these names up, and toValues
         * writes all of them except "_id".
         */
        val COLUMNS: Array<String> = arrayOf(
            "_id",
            "heavy_rain_risk_id",
            "date_time",
            "attributes",
            "created_at",
            "updated_at"
        )
    }
}
