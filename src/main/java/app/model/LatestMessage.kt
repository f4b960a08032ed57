/*
 * Keeps the latest message per group in a latest_messages table, with member id, message text and
 * type packed into one JSON attributes column. The object side parses that JSON into a map on
 * construction and writes it back through toValues; the setters change only the map. The companion
 * reads and deletes through the content provider at contentUri, but inserts straight into an
 * SQLiteDatabase with raw SQL inside its own transaction. LatestMessageMapper rebuilds objects
 * from provider cursors.
 */
package app.model

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import androidx.collection.ArrayMap
import com.google.gson.annotations.SerializedName as ColumnName
import app.provider2.ProviderConfig
import app.util.AppLogger
import app.util.JsonParser

/**
 *  グルーブのLatestMessageテーブル
 */
class LatestMessage : BaseModel {

    /**
     * Identifies the group; findByGroupId and deleteByGroupId both match on it.
     */
    @ColumnName("group_id")
    var groupId: String? = null

    /**
     * Parsed form of the attributes JSON column; setFields guarantees it is non-null after
     * construction.
     */
    @ColumnName("attributes")
    private var attributes: MutableMap<String, Any>? = null

    /**
     * Each keyStr is the JSON key under which that attribute is stored, shared by the setters and
     * insertMessage.
     */
    enum class MessageAttribute(override val keyStr: String): Attribute {
        MEMBER_ID("member_id"),
        MESSAGE("message"),
        TYPE("type")
    }

    @Suppress("unused")
    constructor(id: Long, groupId: String?, attributes: String?, createdAt: Long, updatedAt: Long) {
        setFields(id, groupId, attributes, createdAt, updatedAt)
    }

    /**
     * For a message not yet stored, so rowId starts at 0.
     */
    constructor(groupId: String, attributes: String?, createdAt: Long, updatedAt: Long) {
        setFields(0, groupId, attributes, createdAt, updatedAt)
    }

    override val uri: Uri
        get() = contentUri

    /**
     * The map is serialized back to JSON, so changes made through setMemberId, setMessage or
     * setType are persisted only when these values are written; the row id is left out.
     */
    override fun toValues(): ContentValues {
        val values = ContentValues()
        values.put("group_id", groupId)
        values.put("attributes", JsonParser.instance.mapToJson(attributes))
        values.put("created_at", createdAt)
        values.put("updated_at", updatedAt)
        return values
    }

    private fun setFields(id: Long, groupId: String?, attributes: String?, createdAt: Long, updatedAt: Long) {
        this.rowId = id
        this.groupId = groupId
        // A null or unparsable result from the parser falls back to an empty ArrayMap, so the
        // setters always have a map to write into.
        this.attributes = JsonParser.instance.parseJsonObject(attributes) ?: ArrayMap()
        this.createdAt = createdAt
        this.updatedAt = updatedAt
    }

    /**
     * Changes only the in-memory map; nothing reaches the database until the object is saved.
     */
    fun setMemberId(memberId: String) {
        putAttribute(attributes, MessageAttribute.MEMBER_ID, memberId)
    }

    fun setMessage(message: String) {
        putAttribute(attributes, MessageAttribute.MESSAGE, message)
    }

    fun setType(type: String) {
        putAttribute(attributes, MessageAttribute.TYPE, type)
    }

    // region dao
    companion object LatestMessageDao {
        /** The name most callers use. */
        fun find(context: Context, groupId: String): LatestMessage? = findByGroupId(context, groupId)


        private val columns: Array<String> = arrayOf(
            "_id",
            "group_id",
            "group_id",
            "attributes",
            "created_at",
            "updated_at"
        )

        val contentUri: Uri = Uri.Builder()
            .scheme(ContentResolver.SCHEME_CONTENT)
            .authority(ProviderConfig.getProviderName())
            .path("latest_messages")
            .build()

        fun getColumns(): Array<String> = columns

        /**
         * Builds the same attribute map the setters fill, for example {"member_id": "m1",
         * "message": "hi", "type": "text"}, turns it into JSON, and inserts one row holding that
         * JSON with the group id and creation time.
         */
        fun insertMessage(db: SQLiteDatabase, groupId: String, memberId: String, message: String, type: String, createdAt: Long) {

            val map: MutableMap<String, Any> = ArrayMap()
            map[MessageAttribute.MEMBER_ID.keyStr] = memberId
            map[MessageAttribute.MESSAGE.keyStr] = message
            map[MessageAttribute.TYPE.keyStr] = type
            val attributes = JsonParser.instance.mapToJson(map)

            try {
                db.beginTransaction()
                db.execSQL(
                    "insert into latest_messages( group_id,attributes,created_at) values (?,?,?)",
                    arrayOf(groupId, attributes, createdAt)
                )
                db.setTransactionSuccessful()
            } catch (e: Exception) {
                AppLogger.error("ERROR:", e)
            } finally {
                // Always ends the transaction; if execSQL threw, the insert is rolled back and the
                // error only logged.
                db.endTransaction()
            }
        }

        /**
         * Reads every row through the provider, mapping each with a fresh LatestMessageMapper.
         */
        fun listAll(context: Context): List<LatestMessage> {
            return findAll(context, contentUri, LatestMessageMapper(), columns)
        }

        fun deleteByGroupId(context: Context, groupId: String) {
            val where = "group_id = ? "
            deleteWhere(context, contentUri, where, arrayOf(groupId))
        }

        /**
         * Returns the first row for the group, or null when the group has none.
         */
        fun findByGroupId(context: Context, groupId: String): LatestMessage? {
            val where = String.format("%s = ? ", "group_id")
            return findFirst(context, contentUri, LatestMessageMapper(), columns, where, arrayOf(groupId))
        }
    }
    // endregion

    class LatestMessageMapper: BaseModel.CursorMapper() {

        /**
         * Column positions filled by bindCursor, which must run on the cursor before fromCursor
         * reads any row.
         */
        private var idIndex: Int = 0
        private var groupIdIndex: Int = 0
        private var attributesIndex: Int = 0
        private var createdAtIndex: Int = 0
        private var updatedAtIndex: Int = 0

        @Suppress("UNCHECKED_CAST")
        override fun <T : BaseModel> fromCursor(cursor: Cursor): T {
            val id: Long = cursor.getLong(idIndex)
            val groupId: String? = cursor.getString(groupIdIndex)
            val attributes: String? = cursor.getString(attributesIndex)
            val createdAt: Long = cursor.getLong(createdAtIndex)
            val updatedAt: Long = cursor.getLong(updatedAtIndex)
            // A row whose group_id is null makes the !! throw instead of producing an object.
            return LatestMessage(id, groupId!!, attributes, createdAt, updatedAt) as T
        }

        /**
         * getColumnIndexOrThrow fails immediately if the provider projection omits any of these
         * five columns.
         */
        override fun bindCursor(cursor: Cursor) {
            idIndex = cursor.getColumnIndexOrThrow("_id")
            groupIdIndex = cursor.getColumnIndexOrThrow("group_id")
            attributesIndex = cursor.getColumnIndexOrThrow("attributes")
            createdAtIndex = cursor.getColumnIndexOrThrow("created_at")
            updatedAtIndex = cursor.getColumnIndexOrThrow("updated_at")
        }
    }
}
