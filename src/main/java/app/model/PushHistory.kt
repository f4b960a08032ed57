/*
 * Maps push notification history rows between a content provider and objects. Only push_history_id
 * and the timestamps are real columns; every other field lives in one attributes map stored as a
 * JSON string. Reads go through the companion helpers, which pass CONTENT_URI, columns and a fresh
 * CursorMapper to BaseModel. The mapper resolves column indexes once in bindCursor, then builds
 * objects or plain maps per row. toValues writes the map back as JSON, and typed getters and
 * setters work on single keys of it.
 */
package app.model

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import com.google.gson.annotations.SerializedName as ColumnName
import app.provider2.ProviderConfig
import app.query.QueryOptions
import app.util.DateConverter
import app.util.DeviceInfoHelper
import app.util.JsonParser

class PushHistory : BaseModel {

    companion object {
        /** The name most callers use. */
        fun find(context: Context, pushHistoryId: String): PushHistory? = findByPushHistoryId(context, pushHistoryId)

        /**
         * The projection used by both queries; CursorMapper.bindCursor expects each of these names
         * to be present.
         */
        val columns = arrayOf(
            "_id",
            "push_history_id",
            "attributes",
            "created_at",
            "updated_at"
        )
        val CONTENT_URI = Uri.Builder()
            .scheme("content")
            .authority(ProviderConfig.getAuthority())
            .path("push_histories")
            .build()

        /**
         * The selection and its arguments come from QueryOptions.queries and stay null when it has
         * none.
         */
        fun list(context: Context, params: Map<String, Any>): List<MutableMap<String, Any?>> {
            var select: String? = null
            var selectArgs: Array<String>? = null
            val options = QueryOptions.parse(params)
            val queries = options.queries
            if (queries != null) {
                select = queries.first
                selectArgs = queries.second
            }
            val sort: String? = options.orderBy
            // Without a limit in params, at most 20 rows are returned.
            val limit: Int = options.limit ?: 20
            return BaseModel.findMapsLimited(
                context,
                CONTENT_URI,
                CursorMapper(),
                columns,
                select,
                selectArgs,
                sort,
                limit
            )
        }

        /**
         * Exact match on push_history_id; if several rows match, only the first one BaseModel
         * returns is used.
         */
        fun findByPushHistoryId(context: Context, pushHistoryId: String): PushHistory? {
            return BaseModel.findFirst(
                context,
                CONTENT_URI,
                CursorMapper(),
                columns,
                "push_history_id = ? ",
                arrayOf(pushHistoryId)
            ) as PushHistory?
        }
    }

    @field:ColumnName("push_history_id")
    var pushHistoryId: String? = null
        private set

    @field:ColumnName("attributes")
    private var attributes: MutableMap<String, Any>? = null

    constructor(
        pushHistoryId: String,
        attributes: MutableMap<String, Any>,
        createdAt: Long,
        updatedAt: Long
    ) : super() {
        // A new object starts with row id 0.
        assign(0L, pushHistoryId, attributes, createdAt, updatedAt)
    }

    /**
     * Used only by CursorMapper.fromCursor; the attributes JSON from the column is parsed into a
     * mutable map here.
     */
    private constructor(
        _id: Long,
        pushHistoryId: String,
        attributeString: String,
        createdAt: Long,
        updatedAt: Long
    ) : super() {
        assign(
            _id,
            pushHistoryId,
            JsonParser.instance.parseMap(attributeString) as MutableMap<String, Any>,
            createdAt,
            updatedAt
        )
    }

    /**
     * Accepts a map keyed like the output of readAttributes. An attributes entry that is missing
     * or not a map becomes an empty map, so attributes is non-null after every constructor.
     */
    constructor(data: Map<String, Any?>) : super() {
        super.rowId = DeviceInfoHelper.getLong(data, "_id")
        pushHistoryId = data.get("push_history_id") as? String
        attributes = data.get("attributes") as? MutableMap<String, Any> ?: mutableMapOf()
        super.createdAt = DeviceInfoHelper.getLong(data, "created_at")
        super.updatedAt = DeviceInfoHelper.getLong(data, "updated_at")
    }

    fun assign(_id: Long, pushHistoryId: String, attributes: MutableMap<String, Any>, createdAt: Long, updatedAt: Long) {
        super.rowId = _id
        this.pushHistoryId = pushHistoryId
        this.attributes = attributes
        super.createdAt = createdAt
        super.updatedAt = updatedAt
    }

    /**
     * keyStr is the key inside the attributes JSON, not a table column.
     */
    enum class Attribute(override val keyStr: String) : BaseModel.Attribute {
        USER_ID("user_id"),
        PUSH_ID("push_id"),
        TOPIC_NAME("topic_name"),
        NOTIFY_TYPE("notify_type"),
        ACTION_TYPE("action_type"),
        ACTION_PARAM("action_param"),

        TITLE("title"),
        MESSAGE("message"),
        CONTENT("content"),
        IS_ALL("is_all"),
        IS_READ("is_read"),
        IS_ACTION("is_action"),
        SEND_AT("send_at"),
        EXPIRED_AT("expired_at");
    }

    /**
     * Attribute get/set
     */
    val pushId: String? get() = attributes.getString(Attribute.PUSH_ID)
    val title: String? get() = attributes.getString(Attribute.TITLE)
    val content: String? get() = attributes.getString(Attribute.CONTENT)
    val sendAt: Long get() = attributes.getLong(Attribute.SEND_AT)
    /**
     * Builds a new DateConverter on each access and formats sendAt with the Japanese
     * year-month-day-hour-minute pattern.
     */
    val sendAtFormatted: String get() = DateConverter(DateConverter.DatePattern.YYYYMDHM_JAPANESE).formatUnixTime(sendAt)
    val expiredAt: Long get() = attributes.getLong(Attribute.EXPIRED_AT)
    val isAll: Boolean get() = attributes.getBoolean(Attribute.IS_ALL)
    var isRead: Boolean get() = attributes.getBoolean(Attribute.IS_READ)
        set(value) = attributes.setBoolean(Attribute.IS_READ, value)
    var isAction: Boolean get() = attributes.getBoolean(Attribute.IS_ACTION)
        set(value) = attributes.setBoolean(Attribute.IS_ACTION, value)
    val actionType: Int get() = attributes.getInt(Attribute.ACTION_TYPE)
    val actionParam: String? get() = attributes.getString(Attribute.ACTION_PARAM)

    /**
     * 期限切れ判断用
     */
    fun isExpiredBefore(now: Long): Boolean = expiredAt < now

    fun copyAttribute(att: Attribute, from: Map<String, Any>) {
        // Keys that are absent or null in the source leave the current value untouched rather than
        // removing it.
        if(from[att.keyStr] == null) {
            return
        }
        val value = DeviceInfoHelper.getObject(from, att.keyStr) ?: return
        this.attributes!![att.keyStr] = value
    }

    /**
     * Attributes are merged, not replaced, so keys that copyAttributes skips or that the source
     * lacks keep this object's values.
     */
    fun copyFrom(from: PushHistory) {
        this.rowId = from.rowId
        this.pushHistoryId = from.pushHistoryId
        this.copyAttributes(from.attributes)
        this.createdAt = from.createdAt
        this.updatedAt = from.updatedAt
    }

    /**
     * Copies twelve of the fourteen Attribute keys, leaving out PUSH_ID and ACTION_PARAM. A null
     * map throws at the first call.
     */
    fun copyAttributes(from: Map<String, Any>?) {
        copyAttribute(Attribute.USER_ID, from!!)
        copyAttribute(Attribute.TOPIC_NAME, from)
        copyAttribute(Attribute.NOTIFY_TYPE, from)
        copyAttribute(Attribute.ACTION_TYPE, from)
        copyAttribute(Attribute.TITLE, from)
        copyAttribute(Attribute.MESSAGE, from)
        copyAttribute(Attribute.CONTENT, from)
        copyAttribute(Attribute.IS_ALL, from)
        copyAttribute(Attribute.IS_READ, from)
        copyAttribute(Attribute.IS_ACTION, from)
        copyAttribute(Attribute.SEND_AT, from)
        copyAttribute(Attribute.EXPIRED_AT, from)
    }

    /**
     * _id is left out, so only the id, attributes JSON and timestamps are written.
     */
    override fun toValues(): ContentValues {
        val values = ContentValues()
        values.put("push_history_id", pushHistoryId)
        values.put("attributes", JsonParser.instance.mapToJson(attributes))
        values.put("created_at", createdAt)
        values.put("updated_at", updatedAt)
        return values
    }

    override val uri: Uri get() {
        return CONTENT_URI
    }

    /**
     * Column indexes start at 0 and are only correct after bindCursor has run on the same cursor
     * shape.
     */
    class CursorMapper : BaseModel.CursorMapper() {
        private var idColumn: Int = 0
        private var pushHistoryIdColumn: Int = 0
        private var attributesColumn: Int = 0
        private var createdAtColumn: Int = 0
        private var updatedAtColumn: Int = 0

        override fun bindCursor(cursor: Cursor) {
            // A missing column makes getColumnIndexOrThrow throw IllegalArgumentException.
            idColumn = cursor.getColumnIndexOrThrow("_id")
            pushHistoryIdColumn = cursor.getColumnIndexOrThrow("push_history_id")
            attributesColumn = cursor.getColumnIndexOrThrow("attributes")
            createdAtColumn = cursor.getColumnIndexOrThrow("created_at")
            updatedAtColumn = cursor.getColumnIndexOrThrow("updated_at")
        }

        override fun <T : BaseModel> fromCursor(cursor: Cursor): T {
            // A null push_history_id or attributes value in the row throws here.
            return PushHistory(
                cursor.getLong(idColumn),
                cursor.getString(pushHistoryIdColumn)!!,
                cursor.getString(attributesColumn)!!,
                cursor.getLong(createdAtColumn),
                cursor.getLong(updatedAtColumn)
            ) as T
        }

        override fun readAttributes(cursor: Cursor): Map<String, Any> {
            // Unlike fromCursor, unparsable or null attributes JSON yields an empty map instead of
            // failing.
            return mapOf(
                "_id" to cursor.getLong(idColumn),
                "push_history_id" to cursor.getString(pushHistoryIdColumn),
                "attributes" to (JsonParser.instance.parseJsonObject(cursor.getString(attributesColumn)) ?: emptyMap<String, Any>()),
                "created_at" to cursor.getLong(createdAtColumn),
                "updated_at" to cursor.getLong(updatedAtColumn)
            )
        }
    }
}
