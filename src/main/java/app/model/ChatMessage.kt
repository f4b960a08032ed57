/*
 * Holds one chat message row: a group ID, a message ID and a map of attributes (user, type, text,
 * coordinates, action) that is stored as JSON text in the attributes column. Every constructor
 * leaves attributes non-null, and putAttribute relies on that. The companion builds selections
 * against the messages content URI and passes them with a MessageMapper to shared query helpers;
 * two functions query an SQLiteDatabase directly. MessageMapper must have bindCursor called before
 * it reads rows, and toValues produces the column values that the mapper reads back.
 */
package app.model

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.text.TextUtils
import jp.pririvel.consumer.android.service.StringResourceIds
import app.provider2.ProviderConfig
import app.query.QueryOptions
import app.util.AppLogger
import app.util.DeviceInfoHelper
import app.util.JsonParser
import app.util.TimeAgoFormatter
import androidx.collection.ArrayMap
import com.google.gson.annotations.SerializedName as ColumnName
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * ColumnName is Gson's SerializedName under another name, so Gson conversion of this class uses
 * the snake_case keys group_id, message_id and attributes.
 */
class ChatMessage : BaseModel {

    /**
     * JSON形式で保存される属性値
     */
    @ColumnName("attributes")
    private var attributes: MutableMap<String, Any?>? = null

    /**
     * グループID
     */
    @ColumnName("group_id")
    var groupId: String? = null
        private set

    /**
     * メッセージID
     */
    @ColumnName("message_id")
    var messageId: String? = null
        private set

    /**
     * MessageMapper uses this constructor: attributes arrives as the raw JSON text of the column,
     * and if parsing yields null, init substitutes an empty ArrayMap.
     */
    constructor(id: Long, groupId: String, messageId: String, attributes: String?, createdAt: Long, updatedAt: Long) {
        init(id, groupId, messageId, JsonParser.parseJsonObject(attributes)?.toMutableMap<String, Any?>(), createdAt, updatedAt)
    }

    /**
     * Same as the row constructor, but rowId is set to 0.
     */
    constructor(groupId: String, messageId: String, attributes: String?, createdAt: Long, updatedAt: Long) {
        init(0, groupId, messageId, JsonParser.parseJsonObject(attributes)?.toMutableMap<String, Any?>(), createdAt, updatedAt)
    }

    constructor(groupId: String, messageId: String, attributes: MutableMap<String, Any?>?, createdAt: Long, updatedAt: Long) {
        init(0, groupId, messageId, attributes, createdAt, updatedAt)
    }

    /**
     * Takes the key layout that MessageMapper.readAttributes produces. A missing or mistyped
     * group_id or message_id becomes null, and attributes that are missing or not a MutableMap
     * become an empty map.
     */
    constructor(data: Map<String, Any?>) {
        this.rowId = DeviceInfoHelper.getLong(data, "_id")
        this.groupId = data["group_id"] as? String
        this.messageId = data["message_id"] as? String
        this.attributes = (data["attributes"] as? MutableMap<String, Any?>) ?: mutableMapOf()
        this.createdAt = DeviceInfoHelper.getLong(data, "created_at")
        this.updatedAt = DeviceInfoHelper.getLong(data, "updated_at")
    }

    /**
     * All constructors but the map one end here, and the null check keeps attributes non-null.
     */
    private fun init(id: Long, groupId: String?, messageId: String?, attributes: MutableMap<String, Any?>?, createdAt: Long, updatedAt: Long) {
        this.rowId = id
        this.groupId = groupId
        this.messageId = messageId
        this.attributes = attributes ?: ArrayMap()
        this.createdAt = createdAt
        this.updatedAt = updatedAt
    }

    enum class Attribute(override val keyStr: String) : BaseModel.Attribute {
        USER_ID("user_id"),
        TYPE("type"),
        MESSAGE("message"),
        LATITUDE("latitude"),
        LONGITUDE("longitude"),
        ACTION("action")
    }

    enum class Action(val value: String) {
        INVITE("invite"),
        NOTIFYLOCATION("notifyLocation"),
        INFORMATION("information"),
        NONE("none");

        companion object {
            /**
             * Matching is exact and case-sensitive, so "notifyLocation" gives NOTIFYLOCATION, but
             * "NotifyLocation" or an absent action gives NONE.
             */
            fun fromValue(value: String) =
                    values().find { it.value == value } ?: NONE
        }
    }

    enum class MessageType(val value: String) {
        NORMAL("normal"),
        SYSTEM("pririvel"),
        DISASTER("disaster"),
        LOCATION("location"),
        IMAGE("image"),
        SENDING("sending");

        companion object {
            /**
             * Any unrecognised string, such as "video", falls back to NORMAL, so callers cannot
             * tell an unknown type from a normal one.
             */
            fun fromValue(value: String) =
                    values().find { it.value == value } ?: NORMAL
        }
    }

    /**
     * ユーザID
     *
     * @return ユーザID
     */
    val userId: String
        get() = getString(attributes, Attribute.USER_ID)

    /**
     * メッセージ種類
     *
     * @return メッセージ種類
     */
    val type: MessageType
        get() = MessageType.fromValue(getString(attributes, Attribute.TYPE))

    /**
     * メッセージ
     *
     * @return メッセージ
     */
    val message: String
        get() = getString(attributes, Attribute.MESSAGE)

    /**
     * 緯度
     *
     * @return 緯度
     */
    val latitude: Double
        get() = getDouble(attributes, Attribute.LATITUDE)

    /**
     * 経度
     *
     * @return 経度
     */
    val longitude: Double
        get() = getDouble(attributes, Attribute.LONGITUDE)

    /**
     * 処理の種類
     *
     * @return 処理の種類
     */
    val action: Action
        get() = Action.fromValue(getString(attributes, Attribute.ACTION))

    /**
     * このメッセージはユーザーのものですか？
     *
     * @return ユーザーのメッセージ場合はtrue、他の場合はfalse
     */
    fun isUser(userID: String): Boolean {
        // Plain string equality against the user_id attribute, so it is case-sensitive.
        return userId == userID
    }

    /**
     * このメッセージは場所情報ですか？
     *
     * @return このメッセージが位置情報の場合はtrue、そうでない場合はfalse
     */
    val isLocation: Boolean
        get() {
            // Identity comparison is enough here because each enum constant exists once.
            return type === MessageType.LOCATION
        }

    fun formatDateLabel(context: Context): String {
        val date = Date(TimeAgoFormatter.nanosToMillis(createdAt))
        // The "mm" pattern is replaced at once by the resource pattern, so the output depends only
        // on that resource and the default locale.
        var format = SimpleDateFormat("mm", Locale.getDefault())
        format.applyPattern(context.getString(StringResourceIds.label_chat_date_format))
        val dateStr = format.format(date)
        return dateStr
    }

    fun formatTimeLabel(context: Context): String {
        // Same steps as formatDateLabel, but with the time-format resource.
        val date = Date(TimeAgoFormatter.nanosToMillis(createdAt))
        var format = SimpleDateFormat("mm", Locale.getDefault())
        format.applyPattern(context.getString(StringResourceIds.label_chat_time_format))
        val dateStr = format.format(date)
        return dateStr
    }

    /**
     * 作成日時と指定時刻の日付が異なるか判定
     */
    fun isDateChanged(context: Context, millis: Long): Boolean {
        val dateA = Date(TimeAgoFormatter.nanosToMillis(createdAt))
        // The millis argument also goes through nanosToMillis, so it must be in the same unit as
        // createdAt. The result is true only when the two formatted strings differ, so the
        // resource pattern sets the granularity of "changed".
        val dateB = Date(TimeAgoFormatter.nanosToMillis(millis))
        val format = SimpleDateFormat("mm", Locale.getDefault())
        format.applyPattern(context.getString(StringResourceIds.label_simple_date_format))
        val dateStrA = format.format(dateA)
        val dateStrB = format.format(dateB)
        return dateStrA != dateStrB
    }

    /**
     * A key is copied only when the source holds a non-null value and getObject also returns
     * non-null; otherwise the existing value stays. Keys absent from the source are never removed.
     */
    private fun putAttribute(attribute: Attribute, values: Map<String, Any?>) {
        if (values[attribute.keyStr] != null) {
            attributes!![attribute.keyStr] = DeviceInfoHelper.getObject(values, attribute.keyStr) ?: return
        }
    }

    /**
     * Overwrites the IDs and up to six known attributes. rowId, createdAt, updatedAt and any other
     * attribute keys of this instance are left as they are.
     */
    fun copyFrom(src: ChatMessage) {
        this.messageId = src.messageId
        this.groupId = src.groupId
        this.putAttribute(Attribute.USER_ID, src.attributes!!)
        this.putAttribute(Attribute.TYPE, src.attributes!!)
        this.putAttribute(Attribute.MESSAGE, src.attributes!!)
        this.putAttribute(Attribute.LATITUDE, src.attributes!!)
        this.putAttribute(Attribute.LONGITUDE, src.attributes!!)
        this.putAttribute(Attribute.ACTION, src.attributes!!)
    }

    companion object MessageQuery {
        /** The name most callers use. */
        fun find(context: Context, groupId: String, messageId: String): ChatMessage? = findByIds(context, groupId, messageId)

        val CONTENT_URI = Uri.Builder()
                .scheme("content")
                .authority(ProviderConfig.providerName)
                .path("messages")
                .build()

        /**
         * _id followed by the five columns that toValues writes; MessageMapper looks each one up
         * by name.
         */
        val COLUMNS = arrayOf("_id", "group_id", "message_id", "attributes", "created_at", "updated_at")

        /**
         * Counting and deleting share the same group_id selection with a single bind argument.
         */
        fun countByGroup(context: Context, groupId: String): Int {
            return count(context, CONTENT_URI,"group_id = ? ", arrayOf(groupId))
        }

        fun deleteByGroup(context: Context, groupId: String) {
            deleteWhere(context, CONTENT_URI,"group_id = ? ", arrayOf(groupId))
        }

        fun findByIds(context: Context, groupId: String, messageId: String): ChatMessage? {
            // Returns the first row that matches both IDs, or null if none does.
            return findFirst(
                context, CONTENT_URI,
                MessageMapper(),
                COLUMNS,
                "group_id = ? AND message_id = ? ",
                    arrayOf(groupId, messageId)) as ChatMessage?
        }

        fun findByMessageIds(context: Context, groupId: String, messageIds: List<String>): List<ChatMessage> {
            // When inClause yields an empty string, no query runs and an empty list is returned.
            val inClause = inClause("message_id", messageIds.size)
            if (TextUtils.isEmpty(inClause)) {
                return arrayListOf()
            }
            // For messageIds ["a","b"], bindArgs becomes [groupId, "a", "b"]; groupId comes first
            // to match the first placeholder and the IDs follow in list order.
            val clause = String.format(Locale.getDefault(), "%1\$s = ? AND %2\$s", "group_id", inClause)
            val bindArgs = arrayListOf<String>()
            bindArgs.add(groupId)
            bindArgs.addAll(messageIds)

            return find(context, CONTENT_URI,MessageMapper(), COLUMNS, clause, bindArgs.toTypedArray(), null)
        }

        fun findAfter(context: Context, groupId: String, createdAt: Long): List<ChatMessage> {
            val whereClause: String
            val whereArgs: Array<String>

            // 0 means no lower bound, so the whole group is returned. For createdAt 1500 the
            // selection is "group_id = ? and created_at > ?" with args [groupId, "1500"], which
            // excludes the row at exactly 1500.
            if (createdAt == 0L) {
                whereClause = "group_id = ?"
                whereArgs = arrayOf(groupId)
            } else {
                whereClause = String.format("%s and %s > ?", "group_id = ?", "created_at")
                whereArgs = arrayOf(groupId, createdAt.toString())
            }
            return find(context, CONTENT_URI,MessageMapper(), COLUMNS, whereClause, whereArgs,"created_at ASC")
        }

        fun getLastCreatedAtByGroup(db: SQLiteDatabase): Map<String, Long> {
            var cursor: Cursor? = null
            val result = ArrayMap<String, Long>()
            try {
                // SQLite names the aggregate column by its expression text, so the same string
                // serves both as the projection and as the column name read back.
                val aliasName = String.format(Locale.getDefault(), "MAX(%s)", "created_at")
                // Grouping by group_id yields one row per group, holding that group's largest
                // created_at.
                cursor = db.query("messages", arrayOf("group_id", aliasName), null, null, "group_id", null, null)
                if (cursor == null) {
                    return result
                }
                while (cursor.moveToNext()) {
                    result.put(cursor.getString(cursor.getColumnIndexOrThrow("group_id")),
                            cursor.getLong(cursor.getColumnIndexOrThrow(aliasName)))
                }
            } catch (e: Exception) {
                AppLogger.info("ERROR:", e)
            } finally {
                cursor?.close()
            }
            return result
        }

        fun getAttributeSummary(db: SQLiteDatabase, groupId: String): Map<String, Any?> {
            var cursor: Cursor? = null
            val result = ArrayMap<String, Any?>()
            try {
                // Sorting newest first means the single row read below is the latest message in
                // the group.
                cursor = db.query("messages", arrayOf("attributes", "created_at"), "group_id = ?", arrayOf(groupId), null, null, "created_at DESC")
                if (cursor == null) {
                    return result
                }
                if (cursor.moveToNext()) {
                    val attributesJson = cursor.getString(cursor.getColumnIndexOrThrow("attributes"))
                    val createdAt = cursor.getLong(cursor.getColumnIndexOrThrow("created_at"))
                    // The result stays empty if the JSON of that row does not parse into a map.
                    val attributes = JsonParser.parseMap(attributesJson)
                    if (attributes == null) {
                        return result
                    }

                    val userId = attributes[Attribute.USER_ID.keyStr] as? String
                    val message = attributes[Attribute.MESSAGE.keyStr] as? String
                    val type = attributes[Attribute.TYPE.keyStr] as? String
                    // If any of the three values is missing, empty or not a string, the summary is
                    // an empty map rather than a partial one.
                    if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(message) || TextUtils.isEmpty(type)) {
                        return result
                    }
                    result[Attribute.USER_ID.keyStr] = userId
                    result[Attribute.MESSAGE.keyStr] = message
                    result[Attribute.TYPE.keyStr] = type
                    // On success the map holds exactly four keys: user_id, message, type and
                    // created_at.
                    result["created_at"] = createdAt
                }
            } catch (e: Exception) {
                AppLogger.info("ERROR:", e)
            } finally {
                cursor?.close()
            }
            return result
        }

        fun queryMessages(context: Context, params: Map<String, Any?>?): List<Map<String, Any?>> {
            // The selection, bind arguments, ordering and limit all come from QueryOptions.parse.
            // The rows come back as maps shaped by MessageMapper.readAttributes.
            val options = QueryOptions.parse(params)
            var where: String? = null
            var bindArgs: Array<String>? = null
            options.queries?.also { where = it.first; bindArgs = it.second }
            val orderBy = options.orderBy
            // A missing limit is passed on as 0.
            val limit = options.limit ?: 0

            return BaseModel.findMapsLimited(context, CONTENT_URI,MessageMapper(), COLUMNS, where, bindArgs, orderBy, limit)
        }
    }

    override val uri: Uri
        get() {
            return CONTENT_URI
        }

    /**
     * _id is not written, and attributes is serialised back to JSON through JsonParser.mapToJson.
     */
    override fun toValues(): ContentValues {
        val values = ContentValues()
        values.put("group_id", groupId)
        values.put("message_id", messageId)
        values.put("attributes", JsonParser.mapToJson(attributes))
        values.put("created_at", createdAt)
        values.put("updated_at", updatedAt)
        return values
    }

    /**
     * The column indexes start at 0 and are only valid after bindCursor has run on the same
     * cursor.
     */
    class MessageMapper() : BaseModel.CursorMapper() {
        var idIndex = 0
        var groupIdIndex = 0
        var messageIdIndex = 0
        var attributesIndex = 0
        var createdAtIndex = 0
        var updatedAtIndex = 0
        /**
         * A row with a null group_id or message_id throws a NullPointerException here. The
         * unchecked cast to T holds only when the caller expects ChatMessage.
         */
        override fun <T : BaseModel> fromCursor(cursor: Cursor): T {
            val id = cursor.getLong(idIndex)
            val groupId = cursor.getString(groupIdIndex)
            val messageId = cursor.getString(messageIdIndex)
            val attributes = cursor.getString(attributesIndex)
            val createdAt = cursor.getLong(createdAtIndex)
            val updatedAt = cursor.getLong(updatedAtIndex)
            return ChatMessage(id, groupId!!, messageId!!, attributes, createdAt, updatedAt) as T
        }
        override fun bindCursor(cursor: Cursor) {
            // Each lookup throws if the column is absent from the projection, so the cursor must
            // include every name in COLUMNS.
            idIndex = cursor.getColumnIndexOrThrow("_id")
            groupIdIndex = cursor.getColumnIndexOrThrow("group_id")
            messageIdIndex = cursor.getColumnIndexOrThrow("message_id")
            attributesIndex = cursor.getColumnIndexOrThrow("attributes")
            createdAtIndex = cursor.getColumnIndexOrThrow("created_at")
            updatedAtIndex = cursor.getColumnIndexOrThrow("updated_at")
        }
        override fun readAttributes(cursor: Cursor): Map<String, Any?> {
            // The attributes entry is the parsed JSON object, or an empty map if parsing yields
            // null. This key layout matches what the ChatMessage map constructor reads.
            return mapOf<String, Any?>(
                    "_id" to cursor.getLong(idIndex),
                    "group_id" to cursor.getString(groupIdIndex),
                    "message_id" to cursor.getString(messageIdIndex),
                    "attributes" to (JsonParser.parseJsonObject(cursor.getString(attributesIndex)) ?: mapOf()),
                    "created_at" to cursor.getLong(createdAtIndex),
                    "updated_at" to cursor.getLong(updatedAtIndex)
            )
        }
    }
}
