/*
 * Group maps one row of the "groups" table: a group id, a JSON attributes object and
 * created/updated timestamps, all reached through CONTENT_URI. Typed getters read single values
 * out of the attributes map by the key strings of the nested Attribute enum, and several boolean
 * views combine hasProduct, isAvailable and the receipt state. Rows come in through
 * GroupCursorMapper, where bindCursor must run before fromCursor or readAttributes. They also come
 * in through the map and copy constructors and through updateFrom and copyFrom, and toValues turns
 * a row back into JSON for storage. The companion offers provider lookups and raw SQLiteDatabase
 * helpers, one of which rewrites every listed group's chat cursor in place.
 */
package app.model

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.text.TextUtils
import androidx.collection.ArrayMap
import app.data.Keys.ReceiptState
import app.data.MessageField
import app.util.AppLogger
import app.util.DeviceInfoHelper
import app.util.JsonParser
import app.provider2.ProviderConfig
import com.google.gson.annotations.SerializedName
import jp.pririvel.consumer.android.service.StringResourceIds

open class Group : BaseModel {
    /**
     * JSON name "group_id"; it can only be changed from inside the class, by the constructors,
     * initialize, updateFrom and copyFrom.
     */
    @SerializedName("group_id")
    var groupId: String? = null
        private set

    val image: String?
        get() = getString(attributes, Attribute.IMAGE)
    fun avatarUrl(): String? = image
    fun groupName(): String? = name
    fun getRegionCodes(): List<String>? = settingRegions
    /** Location detail is shown while the group is available. */
    val isLocationShared: Boolean get() = isAvailable
    val isLocationEnabled: Boolean get() = isLocationShared
    /** A group counts as created once a product is bought for it. */
    val isCreated: Boolean get() = hasProduct()
    val leaderId: String?
        get() = getString(attributes, Attribute.LEADER_ID)

    /**
     * Scans in list order and returns the first member whose memberId equals leaderId; an empty
     * list or no match gives null.
     */
    fun findLeader(members: List<Member>): Member? {
        for (member in members) {
            if (member.memberId == leaderId) {
                return member
            }
        }
        return null
    }

    val members: List<Map<String, Any>>?
        get() = getMapList(attributes, Attribute.MEMBERS)

    val name: String?
        get() = getString(attributes, Attribute.NAME)

    val productId: String?
        get() = getString(attributes, Attribute.PRODUCT_ID)

    val capacity: Int
        get() = getInt(attributes, Attribute.CAPACITY)
    val receiptState: ReceiptState
        get() {
            val value: String? = getString(attributes, Attribute.RECEIPT_STATE)
            return ReceiptState.fromValue(value)
        }

    val settingRegions: List<String>?
        get() = getStringList(attributes, Attribute.SETTING_REGION)

    val unreadCount: Int
        get() = getInt(attributes, Attribute.UNREAD_CNT)

    val chatCursor: String?
        get() = getString(attributes, Attribute.CHAT_CURSOR)

    val isAvailable: Boolean
        get() {
            return getBoolean(attributes, Attribute.AVAILABLE)
        }

    /**
     * With no members list stored the group is never full; otherwise it is full once the member
     * count reaches capacity, e.g. capacity 5 with 5 members gives true and with 4 gives false.
     */
    val isFull: Boolean
        get() {
            if (members == null) return false
            return capacity <= members!!.size
        }

    /**
     * hasProduct and isAvailable give four states: closed (neither), isAvailableWithoutProduct,
     * isProductAvailable and isProductUnavailable (product but not available).
     */
    val isClosed: Boolean
        get() {
            return !hasProduct() && !isAvailable
        }

    val isLessonMode: Boolean
        get() = getBoolean(attributes, Attribute.LESSON_MODE)

    fun isLeader(userID: String): Boolean {
        return leaderId == userID
    }

    /**
     * A null or empty product id both count as no product.
     */
    fun hasProduct(): Boolean {
        return !TextUtils.isEmpty(productId)
    }

    val isProductUnavailable: Boolean
        get() = hasProduct() && !isAvailable

    val isProductAvailable: Boolean
        get() = hasProduct() && isAvailable

    /**
     * Matches when the product id contains any of four carrier strings from resources, which are
     * read again on each call; a null or empty id gives false without touching resources.
     */
    fun isCarrierItem(context: Context): Boolean {
        val productId = productId
        if (productId == null || productId.isEmpty()) return false
        val carriers = arrayOf(
            context.getString(StringResourceIds.reafi_item_part_docomo),
            context.getString(StringResourceIds.reafi_item_part_au),
            context.getString(StringResourceIds.reafi_item_part_softbank),
            context.getString(StringResourceIds.reafi_item_part_card)
        )
        for (carrier in carriers) {
            if (productId.contains(carrier)) return true
        }
        return false
    }

    fun isNormal(): Boolean {
        return receiptState == ReceiptState.NORMAL
    }


    fun isOnHold(): Boolean {
        return receiptState == ReceiptState.ON_HOLD
    }

    fun isPaused(): Boolean {
        return receiptState == ReceiptState.PAUSE
    }

    fun isAvailableWithoutProduct(): Boolean {
        return !hasProduct() && isAvailable
    }

    /**
     * keyStr is the key of the value inside the attributes JSON object, not a table column.
     */
    enum class Attribute(override val keyStr: String) : BaseModel.Attribute {
        NAME("name"),
        LEADER_ID("leader_id"),
        LESSON_MODE("lesson_mode"),
        IMAGE("image"),
        AVAILABLE("available"),
        RECEIPT_STATE("receipt_state"),
        CAPACITY("capacity"),
        MEMBERS("members"),
        CHAT_CURSOR("chat_cursor"),
        UNREAD_CNT("unread_cnt"),
        PRODUCT_ID("product_id"),
        SETTING_REGION("setting_regions");
    }

    /**
     * Holds the parsed attributes JSON; every constructor assigns it, so the !! uses below rely on
     * construction having run.
     */
    @SerializedName("attributes")
    private var attributes: MutableMap<String, Any>? = null

    /**
     * Public form with row id 0; the attributes argument is JSON text, not a map.
     */
    constructor(groupId: String?, attributes: String, createdAt: Long, updatedAt: Long) {
        initialize(0, groupId, attributes, createdAt, updatedAt)
    }

    /**
     * Expects attributes already as a map under "attributes", the shape readAttributes produces; a
     * missing or non-map value leaves an empty map.
     */
    constructor(values: Map<String, Any?>) : super() {
        this.rowId = DeviceInfoHelper.getLong(values, "_id")
        this.groupId = values["group_id"] as? String
        this.attributes = values["attributes"] as? MutableMap<String, Any> ?: LinkedHashMap()
        this.createdAt = DeviceInfoHelper.getLong(values, "created_at")
        this.updatedAt = DeviceInfoHelper.getLong(values, "updated_at")
    }

    /**
     * Starts from an empty map and copies through putAttributes, so only keys listed there with
     * non-null values reach the copy.
     */
    constructor(model: Group) : super() {
        this.rowId = model.rowId
        this.groupId = model.groupId
        this.attributes = ArrayMap<String, Any>()
        putAttributes(model.attributes)
        this.createdAt = model.createdAt
        this.updatedAt = model.updatedAt
    }

    private constructor(
        id: Long,
        groupId: String?,
        attributes: String,
        createdAt: Long,
        updatedAt: Long
    ) {
        initialize(id, groupId, attributes, createdAt, updatedAt)
    }

    /**
     * Overwrites every field; when parseJsonObject returns null the attributes become an empty
     * ArrayMap.
     */
    fun initialize(
        rowId: Long,
        groupId: String?,
        attributes: String?,
        createdAt: Long,
        updatedAt: Long
    ) {
        this.rowId = rowId
        this.groupId = groupId
        this.attributes = JsonParser.parseJsonObject(attributes)?:ArrayMap()
        this.createdAt = createdAt
        this.updatedAt = updatedAt
    }

    override val uri: Uri get() {
        return CONTENT_URI
    }

    /**
     * The row id is left out, so the provider decides it; attributes are written back as one JSON
     * string.
     */
    override fun toValues(): ContentValues {
        val values = ContentValues()
        values.put("group_id", groupId)
        values.put("attributes", JsonParser.mapToJson(attributes))
        values.put("created_at", createdAt)
        values.put("updated_at", updatedAt)
        return values
    }

    /**
     * Goes through the BaseModel putAttribute overload that takes the target map, not the private
     * one below.
     */
    fun setChatCursor(chatCursor: String) {
        putAttribute(attributes, Attribute.CHAT_CURSOR, chatCursor)
    }

    /**
     * Stores the list object itself in attributes, without turning it into JSON text.
     */
    fun setMembers(members: List<Map<String, Any?>>?) {
        // A null list clears the stored members.
        if (members == null) {
            attributes?.remove(Attribute.MEMBERS.keyStr)
            return
        }
        putAttribute(attributes, Attribute.MEMBERS, members as Any)
    }

    fun setUnreadCount(unreadCount: Int) {
        putAttribute(attributes, Attribute.UNREAD_CNT, unreadCount)
    }

    /**
     * Merges a partial update: only non-null entries overwrite. Attribute keys such as "name" are
     * looked up at the top level of values, not under an "attributes" entry.
     */
    fun updateFrom(values: Map<String, Any?>) {
        if (values["group_id"] != null) groupId = values["group_id"] as String
        putAttributes(values)
        if (values["created_at"] != null)
            createdAt = DeviceInfoHelper.getLong(values, "created_at")
        if (values["updated_at"] != null)
            updatedAt = DeviceInfoHelper.getLong(values, "updated_at")
    }

    /**
     * Unlike updateFrom, groupId and both timestamps are overwritten even when the source holds
     * null or 0; attributes still merge, and the row id is kept.
     */
    fun copyFrom(src: Group) {
        groupId = src.groupId
        putAttributes(src.attributes)
        createdAt = src.createdAt
        updatedAt = src.updatedAt
    }

    /**
     * A null map throws at the first !!. Keys not named here are never copied, and null values
     * never remove an existing entry.
     */
    fun putAttributes(tmpAttributes: Map<String, Any?>?) {
        putAttribute(Attribute.NAME, tmpAttributes!!)
        putAttribute(Attribute.LEADER_ID, tmpAttributes)
        putAttribute(Attribute.LESSON_MODE, tmpAttributes)
        putAttribute(Attribute.IMAGE, tmpAttributes)
        putAttribute(Attribute.AVAILABLE, tmpAttributes)
        putAttribute(Attribute.RECEIPT_STATE, tmpAttributes)
        putAttribute(Attribute.CAPACITY, tmpAttributes)
        // A String members value is passed through DeviceInfoHelper.getObject and stored only when
        // that gives non-null; any other value is cast to a list of maps and stored as JSON text.
        if (tmpAttributes[Attribute.MEMBERS.keyStr] != null) {
            if (tmpAttributes[Attribute.MEMBERS.keyStr] is String) {
                val `val`: Any? =
                    DeviceInfoHelper.getObject(tmpAttributes, Attribute.MEMBERS.keyStr)
                if (`val` != null) attributes!![Attribute.MEMBERS.keyStr] = `val`
            } else {
                attributes!![Attribute.MEMBERS.keyStr] = JsonParser.listToJson(
                    tmpAttributes[Attribute.MEMBERS.keyStr] as List<Map<String, Any>>
                )
            }
        }
        putAttribute(Attribute.CHAT_CURSOR, tmpAttributes)
        putAttribute(Attribute.UNREAD_CNT, tmpAttributes)
        putAttribute(Attribute.PRODUCT_ID, tmpAttributes)
        putAttribute(Attribute.SETTING_REGION, tmpAttributes)
    }

    /**
     * A missing or null source value returns early, so merging never deletes an attribute.
     */
    private fun putAttribute(attribute: Attribute, values: Map<String, Any?>) {
        val value = values[attribute.keyStr] ?: return
        attributes!![attribute.keyStr] = value
    }

    /**
     * The index fields start at 0 and hold real column positions only after bindCursor has run on
     * the same cursor.
     */
    class GroupCursorMapper : BaseModel.CursorMapper() {
        
        var idIndex: Int = 0
        var groupIdIndex: Int = 0
        var attributesIndex: Int = 0
        var createdAtIndex: Int = 0
        var updatedAtIndex: Int = 0

        override fun <T : BaseModel> fromCursor(cursor: Cursor): T {
            val id: Long = cursor.getLong(idIndex)
            val groupId = cursor.getString(groupIdIndex)
            val attributes = cursor.getString(attributesIndex)
            val createdAt: Long = cursor.getLong(createdAtIndex)
            val updatedAt: Long = cursor.getLong(updatedAtIndex)

            // A row whose attributes column is NULL throws here because of the !!.
            return Group(id, groupId, attributes!!, createdAt, updatedAt) as T
        }

        override fun bindCursor(cursor: Cursor) {
            idIndex = cursor.getColumnIndexOrThrow("_id")
            groupIdIndex = cursor.getColumnIndexOrThrow("group_id")
            attributesIndex = cursor.getColumnIndexOrThrow("attributes")
            createdAtIndex = cursor.getColumnIndexOrThrow("created_at")
            updatedAtIndex = cursor.getColumnIndexOrThrow("updated_at")
        }

        /**
         * Returns the same five keys the map constructor reads, with attributes already parsed;
         * unparseable JSON gives an empty map.
         */
        override fun readAttributes(cursor: Cursor): Map<String, Any> {
            val id: Long = cursor.getLong(idIndex)
            val groupId = cursor.getString(groupIdIndex)
            var attributes: Map<String, Any> =
                JsonParser.parseJsonObject(cursor.getString(attributesIndex)) ?: emptyMap()
            val createdAt: Long = cursor.getLong(createdAtIndex)
            val updatedAt: Long = cursor.getLong(updatedAtIndex)

            return mapOf(
                "_id" to id,
                "group_id" to groupId,
                "attributes" to attributes,
                "created_at" to createdAt,
                "updated_at" to updatedAt,

                )
        }
    }

    /**
     * Each alias forwards unchanged to findGroup or getGroups.
     */
    companion object {
        // The names most callers use.
        fun find(context: Context, groupId: String): Group? = findGroup(context, groupId)
        fun findById(context: Context, groupId: String): Group? = findGroup(context, groupId)
        fun getAll(context: Context): MutableList<Group> = getGroups(context)
        fun findAll(context: Context): MutableList<Group> = getGroups(context)

        val PROJECTION = arrayOf<String>(
            "_id", "group_id", "attributes", "created_at", "updated_at"
        )

        val CONTENT_URI: Uri = Uri.Builder()
            .scheme(ContentResolver.SCHEME_CONTENT)
            .authority(ProviderConfig.instance.providerName)
            .path("groups")
            .build()

        // Rewrites the chat cursor kept in each group's attributes from the given per-group timestamps.
        fun updateChatCursors(
            dbHandle: SQLiteDatabase,
            maxCeatedAtForEachGroup: Map<String, Long>
        ) {
            val GROUP_TABLE_NAME = "groups"
            val GROUP_ID = "_id"
            val GROUP_GROUP_ID = "group_id"
            val GROUP_ATTRIBUTES = "attributes"
            // Reads the table directly through dbHandle rather than through the content provider.
            var cursor: Cursor? = null
            try {
                cursor =
                    dbHandle.query(
                        GROUP_TABLE_NAME, arrayOf(
                            GROUP_ID,
                            GROUP_GROUP_ID,
                            GROUP_ATTRIBUTES
                        ), null, null, null, null, null
                    )
                if (cursor == null) return
                while (cursor.moveToNext()) {
                    // groupId here is the numeric _id used in the WHERE clause, while grouId is
                    // the group_id text used to look up the timestamp.
                    val groupId = cursor.getLong(cursor.getColumnIndexOrThrow(GROUP_ID))
                    val grouId = cursor.getString(cursor.getColumnIndexOrThrow(GROUP_GROUP_ID))
                    val attributeStr = cursor.getString(cursor.getColumnIndexOrThrow(GROUP_ATTRIBUTES))
                    val attribute = JsonParser.parseJsonObject(attributeStr)
                    // Rows with unparseable attributes or no entry in the map are left unchanged.
                    if (attribute == null || !maxCeatedAtForEachGroup.containsKey(grouId)) {
                        continue
                    }
                    val chatCursorValue = maxCeatedAtForEachGroup[grouId]
                    // For example, an entry "g1" to 1000 gives the matching row a chat cursor
                    // whose new-created-at value is 1000 and whose old-created-at value is an
                    // empty list. It is stored as JSON text inside the attributes JSON, and all
                    // other keys are kept.
                    val chatCursor = ArrayMap<String, Any?>()
                    chatCursor[MessageField.NEW_CREATED_AT.value] = chatCursorValue
                    chatCursor[MessageField.OLD_CREATED_AT.value] = ArrayList<Map<String?, Any>?>()
                    attribute[Attribute.CHAT_CURSOR.keyStr] = JsonParser.mapToJson(chatCursor)
                    // Produces "update groups set attributes = ? where _id = ? ", with the values
                    // bound by execSQL.
                    val sql = String.format(
                        "update %1\$s set %2\$s = ? where %3\$s = ? ",
                        GROUP_TABLE_NAME,
                        GROUP_ATTRIBUTES,
                        GROUP_ID
                    )
                    dbHandle.execSQL(sql, arrayOf(JsonParser.mapToJson(attribute), groupId))
                }
            } catch (e: Exception) {
                AppLogger.info("ERROR:", e)
            } finally {
                cursor?.close()
            }
        }

        fun getGroups(context: Context): MutableList<Group> {
            val cursorMapper = GroupCursorMapper()
            // Reads every row through the provider with GroupCursorMapper.
            return findAll(context, CONTENT_URI, cursorMapper, PROJECTION)
        }

        /**
         * Returns the first provider row whose group_id equals the argument.
         */
        fun findGroup(context: Context, groupId: String): Group? {
            val cursorMapper = GroupCursorMapper()
            return findFirst(
                context, CONTENT_URI, cursorMapper, PROJECTION, "group_id = ?",
                arrayOf<String>(groupId)
            )
        }

        /**
         * On an exception, returns the ids collected before it was thrown.
         */
        fun getGroupIds(dbHandle: SQLiteDatabase): MutableList<String> {
            val groupIds: MutableList<String> = ArrayList<String>()
            val GROUPS_TABLE_NAME = "groups"
            val GROUP_GROUP_ID = "group_id"
            var cursor: Cursor? = null
            try {
                cursor = dbHandle.query(
                    GROUPS_TABLE_NAME, arrayOf(GROUP_GROUP_ID), null, null,
                    null, null, null
                )
                if (cursor == null) return groupIds
                while (cursor.moveToNext()) {
                    groupIds.add(cursor.getString(cursor.getColumnIndexOrThrow(GROUP_GROUP_ID)))
                }
            } catch (e: Exception) {
                AppLogger.info("ERROR:", e)
            } finally {
                cursor?.close()
            }
            return groupIds
        }

        fun getGroupMaps(context: Context): MutableList<Map<String, Any>?> {
            val cursorMapper = GroupCursorMapper()
            // Reads rows through findMapsLimited with GroupCursorMapper, no selection and the
            // final argument 0.
            return findMapsLimited(context, CONTENT_URI, cursorMapper, PROJECTION, null, null, null, 0)
        }
    }
}
