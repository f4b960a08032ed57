/*
 * Models one saved spot as a row with ids, timestamps and a JSON "attributes" column, which is
 * held in memory as a key/value map. Typed getters such as latitude, name and aicCode read from
 * that map by SpotAttribute keys, and putAttributes and copyFrom merge new values into it. The
 * Queries companion passes a fresh SpotCursorMapper to BaseModel helpers. Each mapper needs
 * bindCursor to resolve column indexes before fromCursor or readAttributes reads a row.
 * getShowShakingText combines this spot's aicCode and shareLevel with a DisasterSummary to pick a
 * shaking message.
 */
package app.model

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import app.data.Keys
import com.google.gson.annotations.SerializedName as ColumnName
import app.provider2.ProviderConfig
import app.util.DeviceInfoHelper
import app.util.JsonParser
import java.util.Locale
import jp.pririvel.consumer.android.service.StringResourceIds

/**
 * Identity fields have private setters, so they change only through the constructors, assignAll
 * and copyFrom.
 */
class Spot : BaseModel {

    @ColumnName(value = "spot_id")
    var spotId: String? = null
        private set

    @ColumnName(value = "user_id")
    var userId: String? = null
        private set


    @ColumnName(value = "group_id")
    private var groupId: String? = null

    val groupIdValue: String?
        get() = groupId

    /**
     * Keys are SpotAttribute.keyStr values. Every constructor leaves this non-null, which the !!
     * in putAttributeIfPresent depends on.
     */
    @ColumnName(value = "attributes")
    private var attributes: MutableMap<String, Any>? = null

    val longitude: Double
        get() = doubleAttr(attributes, SpotAttribute.LONGITUDE)

    val latitude: Double
        get() = doubleAttr(attributes, SpotAttribute.LATITUDE)

    val name: String
        get() = stringAttr(attributes, SpotAttribute.NAME)

    val regionCode: String
        get() = stringAttr(attributes, SpotAttribute.REGION_CODE)

    val safetyStatus: Int
        get() = intAttr(attributes, SpotAttribute.SAFETY_STATUS)

    val shareLevel: Int
        get() = intAttr(attributes, SpotAttribute.SHARE_LEVEL)

    override val uri: Uri
        get() = contentUri

    val aicCode: String
        get() = stringAttr(attributes, SpotAttribute.AIC_CODE)

    /**
     * Builds a spot that has no database row yet, with rowId 0. The given map is kept as-is, not
     * copied.
     */
    constructor(spotId: String, userId: String, groupId: String,
                attributes: MutableMap<String, Any>, createdAt: Long, updatedAt: Long) {
        assignAll(0, spotId, userId, groupId, attributes, createdAt, updatedAt)
    }

    /**
     * Accepts the map shape produced by SpotCursorMapper.readAttributes. An id that is not a
     * String becomes null. A missing or non-map "attributes" entry becomes an empty map. A present
     * map is copied so later puts do not change the caller's map.
     */
    constructor(data: Map<String, Any?>) {
        rowId = DeviceInfoHelper.getLong(data, "_id")
        spotId = data["spot_id"] as? String
        userId = data["user_id"] as? String
        groupId = data["group_id"] as? String
        val attrs = data["attributes"]
        @Suppress("UNCHECKED_CAST")
        attributes = (attrs as? Map<String, Any>)?.let { LinkedHashMap(it) } ?: LinkedHashMap()
        createdAt = DeviceInfoHelper.getLong(data, "created_at")
        updatedAt = DeviceInfoHelper.getLong(data, "updated_at")
    }

    /**
     * Used by SpotCursorMapper.fromCursor, which passes the raw JSON text of the attributes
     * column.
     */
    constructor(id: Long, spotId: String, userId: String, groupId: String,
                attributesJson: String, createdAt: Long, updatedAt: Long) {
        @Suppress("UNCHECKED_CAST")
        val parsed = JsonParser.parseMap(attributesJson) as MutableMap<String, Any>
        assignAll(id, spotId, userId, groupId, parsed, createdAt, updatedAt)
    }

    /** Spots list in the order they were registered. */
    val sortKey: Long get() = createdAt

    /**
     * The zoom level comes from Keys.AuthKind.DETAIL, so it is the same for every spot.
     */
    fun toGeoUri(): String {
        // %1$f and %2$f appear twice, so latitude and longitude fill both the geo point and the q
        // query. Locale.US keeps the decimal separator a dot, for example 35.680000.
        return String.format(Locale.US,
            "geo:%1\$f,%2\$f?q=%1\$f,%2\$f&z=%3\$d", latitude, longitude, Keys.AuthKind.DETAIL.zoom)
    }

    /**
     * The checks run in a fixed order, and isForce skips only the availability and permission
     * steps. For example, with available=false and isForce=true, an empty shake list still returns
     * shake_not_get. An empty aicCode still returns shake_na.
     */
    fun getShowShakingText(context: Context, disaster: DisasterSummary?,
                           safeStatus: Keys.SafetyStatus,
                           available: Boolean = true, isForce: Boolean = false): String {
        if (!available && !isForce) {
            return context.getString(StringResourceIds.shake_not_available)
        }
        val seismic = disaster?.getSeismic()
        if (seismic == null || seismic.shakeList.isEmpty()) {
            return context.getString(StringResourceIds.shake_not_get)
        }
        val code = aicCode
        if (code.isEmpty()) {
            return context.getString(StringResourceIds.shake_na)
        }

        // shareLevel is read from the attributes and mapped to an AuthKind. AuthChecker then
        // decides whether this level may be shown for the given safety status.
        val mobocount = Keys.AuthKind.fromValue(shareLevel)
        if (!Keys.AuthChecker.isAllowed(mobocount, safeStatus) && !isForce) {
            return context.getString(StringResourceIds.shake_na)
        }
        // A result equal to the localized shake_0 text gets its own message. A null result means
        // the code is not in the shake list.
        val s = seismic.findShakeByAicCode(code)
        val zeroStr = context.getString(StringResourceIds.shake_0)
        return if (s == zeroStr) {
            context.getString(StringResourceIds.shake_na_when_shake_0)
        } else s ?: context.getString(StringResourceIds.shake_not_included)
    }

    /**
     * Shared by the first and third constructors. The map is stored by reference.
     */
    private fun assignAll(id: Long, spotId: String?, userId: String?, groupId: String?,
                          attributes: MutableMap<String, Any>?, createdAt: Long, updatedAt: Long) {
        rowId = id
        this.spotId = spotId
        this.userId = userId
        this.groupId = groupId
        this.attributes = attributes
        this.createdAt = createdAt
        this.updatedAt = updatedAt
    }

    /**
     * attrs must be non-null, or the !! throws. Only the thirteen listed keys are copied. Keys
     * already in this spot that are absent or null in attrs keep their old values, so this merges
     * rather than replaces.
     */
    fun putAttributes(attrs: Map<String, Any?>?) {
        putAttributeIfPresent(SpotAttribute.NAME, attrs!!)
        putAttributeIfPresent(SpotAttribute.SAFETY_STATUS, attrs)
        putAttributeIfPresent(SpotAttribute.SHARE_LEVEL, attrs)
        putAttributeIfPresent(SpotAttribute.PREF_CODE, attrs)
        putAttributeIfPresent(SpotAttribute.REGION_CODE, attrs)
        putAttributeIfPresent(SpotAttribute.AREA_CODE, attrs)
        putAttributeIfPresent(SpotAttribute.AIC_CODE, attrs)
        putAttributeIfPresent(SpotAttribute.LATITUDE, attrs)
        putAttributeIfPresent(SpotAttribute.LONGITUDE, attrs)
        putAttributeIfPresent(SpotAttribute.PREF, attrs)
        putAttributeIfPresent(SpotAttribute.CITY, attrs)
        putAttributeIfPresent(SpotAttribute.AREA, attrs)
        putAttributeIfPresent(SpotAttribute.BLOCK, attrs)
    }

    // Copies the attribute only when the source map holds a value for it.
    fun putAttributeIfPresent(attr: SpotAttribute, attrs: Map<String, Any?>) {
        if (attrs[attr.keyStr] != null) {
            // The second null check covers a null result from DeviceInfoHelper.getObject, in which
            // case nothing is written.
            val value = DeviceInfoHelper.getObject(attrs, attr.keyStr) ?: return
            attributes!![attr.keyStr] = value
        }
    }

    /**
     * Ids and timestamps are overwritten. Attributes go through putAttributes, so only the
     * thirteen known keys are merged in from src, and other keys already here stay.
     */
    fun copyFrom(src: Spot) {
        rowId = src.rowId
        spotId = src.spotId
        userId = src.userId
        groupId = src.groupId
        putAttributes(src.attributes)
        createdAt = src.createdAt
        updatedAt = src.updatedAt
    }

    /**
     * rowId is not among these values, and the attribute map is written back as JSON text.
     */
    override fun toValues(): ContentValues {
        val values = ContentValues().apply {
            put("spot_id", spotId)
            put("user_id", userId)
            put("group_id", groupId)
            put("attributes", JsonParser.mapToJson(attributes))
            put("created_at", createdAt)
            put("updated_at", updatedAt)
        }
        return values
    }

    /**
     * keyStr is the key in both the in-memory map and the stored JSON.
     */
    enum class SpotAttribute(override val keyStr: String) : BaseModel.Attribute {
        NAME("name"),
        SAFETY_STATUS("safety_status"),
        SHARE_LEVEL("share_level"),
        PREF_CODE("pref_code"),
        REGION_CODE("region_code"),
        AREA_CODE("area_code"),
        AIC_CODE("aic_code"),
        LATITUDE("latitude"),
        LONGITUDE("longitude"),
        PREF("pref"),
        CITY("city"),
        AREA("area"),
        BLOCK("block")
    }

    enum class OpenTarget {
        OPEN_MAP,
        OPEN_WEB
    }

    companion object Queries {
        // The names most callers use.
        fun getAll(context: Context): List<Spot> = loadAll(context)
        fun collectCurrentIds(context: Context): List<Spot> = loadAll(context)
        fun findAll(context: Context): List<Spot> = loadAll(context)
        fun findByGroupId(context: Context, groupId: String): List<Spot> = findByGroup(context, groupId)


        val contentUri: Uri = Uri.Builder()
            .scheme("content")
            .authority(ProviderConfig.providerName)
            .path("spots")
            .build()

        /**
         * The mapper looks columns up by name, so it does not rely on this order.
         */
        val columns = arrayOf("_id", "spot_id", "user_id", "group_id", "attributes", "created_at", "updated_at")

        fun loadAll(context: Context): List<Spot> {
            return BaseModel.findAll<Spot>(context, contentUri,
                SpotCursorMapper(), columns) as List<Spot>
        }

        /**
         * All three ids must match. The result is the first matching row, or null if none matches.
         */
        fun find(context: Context, spotId: String, userId: String, groupId: String): Spot? {
            return BaseModel.findFirst<Spot>(context, contentUri,
                SpotCursorMapper(), columns,
                "spot_id = ? AND user_id = ? AND group_id = ? ",
                arrayOf(spotId, userId, groupId)) as Spot?
        }

        /**
         * Sort order is passed as null.
         */
        fun findByGroup(context: Context, groupId: String): List<Spot> {
            return BaseModel.find<Spot>(context, contentUri,
                SpotCursorMapper(), columns,
                "group_id = ? ",
                arrayOf(groupId),
                null) as List<Spot>
        }

        fun deleteByGroup(context: Context, groupId: String) {
            BaseModel.deleteWhere(context, contentUri,
                "group_id = ? ",
                arrayOf(groupId))
        }

        /**
         * memberId is matched against the user_id column.
         */
        fun deleteByGroupAndMember(context: Context, groupId: String, memberId: String) {
            BaseModel.deleteWhere(context, contentUri,
                "group_id = ? AND user_id = ?",
                arrayOf(groupId, memberId))
        }

        /**
         * Rows come back through readAttributes, so each map has the attribute JSON already
         * parsed. Spot(data) can then rebuild a spot from it.
         */
        fun loadAllAsMaps(context: Context): List<Map<String, Any?>> {
            return BaseModel.findMapsLimited(
                context,
                contentUri,
                SpotCursorMapper(),
                columns,
                null,
                null,
                null,
                0)
        }
    }

    /**
     * The index fields are per-cursor state. Each query method creates a new mapper, so the
     * indexes from one cursor are not reused on another.
     */
    class SpotCursorMapper : BaseModel.CursorMapper() {

        /**
         * Every index stays 0 until bindCursor runs. Without it, fromCursor would read column 0
         * for every field.
         */
        private var idIndex: Int = 0
        private var spotIdIndex: Int = 0
        private var userIdIndex: Int = 0
        private var groupIdIndex: Int = 0
        private var attributesIndex: Int = 0
        private var createdAtIndex: Int = 0
        private var updatedAtIndex: Int = 0

        /**
         * A null spot_id, user_id, group_id or attributes value throws at the !!, so such rows
         * cannot be loaded as Spot objects.
         */
        override fun <T : BaseModel> fromCursor(cursor: Cursor): T {
            val id = cursor.getLong(idIndex)
            val spotId = cursor.getString(spotIdIndex)
            val userId = cursor.getString(userIdIndex)
            val groupId = cursor.getString(groupIdIndex)
            val attributes = cursor.getString(attributesIndex)
            val createdAt = cursor.getLong(createdAtIndex)
            val updatedAt = cursor.getLong(updatedAtIndex)
            @Suppress("UNCHECKED_CAST")
            return Spot(id, spotId!!, userId!!, groupId!!, attributes!!, createdAt, updatedAt) as T
        }

        /**
         * getColumnIndexOrThrow throws IllegalArgumentException when a column is missing from the
         * projection.
         */
        override fun bindCursor(cursor: Cursor) {
            idIndex = cursor.getColumnIndexOrThrow("_id")
            spotIdIndex = cursor.getColumnIndexOrThrow("spot_id")
            userIdIndex = cursor.getColumnIndexOrThrow("user_id")
            groupIdIndex = cursor.getColumnIndexOrThrow("group_id")
            attributesIndex = cursor.getColumnIndexOrThrow("attributes")
            createdAtIndex = cursor.getColumnIndexOrThrow("created_at")
            updatedAtIndex = cursor.getColumnIndexOrThrow("updated_at")
        }

        override fun readAttributes(cursor: Cursor): Map<String, Any?> {
            val id = cursor.getLong(idIndex)
            val spotId = cursor.getString(spotIdIndex)
            val userId = cursor.getString(userIdIndex)
            val groupId = cursor.getString(groupIdIndex)
            val attrsJson = cursor.getString(attributesIndex)
            // Attribute text that parses to null becomes an empty map, so the "attributes" entry
            // is never null.
            val attributes = JsonParser.parseJsonObject(attrsJson)
                ?: emptyMap()
            val createdAt = cursor.getLong(createdAtIndex)
            val updatedAt = cursor.getLong(updatedAtIndex)
            // These keys match the ones the Spot(data) constructor reads.
            return mapOf<String, Any?>(
                "_id" to id,
                "spot_id" to spotId,
                "user_id" to userId,
                "group_id" to groupId,
                "attributes" to attributes,
                "created_at" to createdAt,
                "updated_at" to updatedAt
            )
        }
    }
}
