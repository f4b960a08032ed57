/*
 * Stores and reads article history rows through a content provider. Each instance holds an article
 * id, a map of attributes saved as JSON, an update timestamp and a happened timestamp, a saved
 * flag, and created and updated times. Rows come in through WeirdoHistoryCursor, which must have
 * bindCursor called before fromCursor or readAttributes so that its column indexes point at real
 * columns. Instances can also be built from an attribute map, or from a map shaped like
 * readAttributes' output. updateFrom merges article keys into the attributes, and toValues turns
 * the instance back into ContentValues. The companion object queries, counts and trims the table
 * on CONTENT_URI through BaseModel helpers.
 */
package app.model

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import com.google.gson.annotations.SerializedName as ColumnName
import app.provider2.ProviderConfig
import app.util.DeviceInfoHelper
import app.util.JsonParser
import app.util.TimeAgoFormatter
import java.util.Locale
import jp.pririvel.consumer.android.service.IntegerResources

open class WeirdoHistory: BaseModel {

    val id:String?
        get() = articleId

    val articleUpdatedAtValue: Long
        get() = articleUpdatedAt

    /**
     * Only the stored value 1 (SAVED) reads as true, and any other integer reads as false. Writing
     * false stores 0 (NONE), so an unknown stored value is replaced once the flag is set.
     */
    var isSaved: Boolean
        get() = savedState == SaveState.SAVED.value
        set(value) {
            savedState = if (value) SaveState.SAVED.value else SaveState.NONE.value
        }
    val category: String
        get() = getString(attributes,Attribute.CATEGORY)
    val happenedAtString: String
        get()= getString(attributes,Attribute.HAPPENED_AT_STRING)
    val pririvelAreaCode : Int
        get() = getInt(attributes, Attribute.PRIRIVEL_AREA_CODE)
    val isChild: Boolean
        get() = getBoolean(attributes, Attribute.IS_CHILD)
    val latitude: Double
        get() = getDouble(attributes, Attribute.LATITUDE)
    val longitude: Double
        get() = getDouble(attributes, Attribute.LONGITUDE)
    val body: String
        get() = getString(attributes, Attribute.BODY)
    val title: String
        get() = getString(attributes, Attribute.TITLE)
    var groups: List<Map<String,Any>>?
        get() = getMapList(attributes, Attribute.GROUPS)
        set(value) { putAttribute(attributes, Attribute.GROUPS, value) }


    /**
     * Used only by WeirdoHistoryCursor.fromCursor. The NONE assignment is replaced by the
     * savedState argument inside assign.
     */
    private constructor(id: Long, articleId: String, attributesStr: String, articleUpdatedAt: Long, happenedAt: Long, savedState: Int, createdAt: Long, updatedAt: Long) {
        this.savedState = SaveState.NONE.value
        // The parsed map is cast to a mutable map without a check, because putAttribute later
        // writes into it.
        val attributes = JsonParser.parseMap(attributesStr) as MutableMap<String, Any>
        assign(id, articleId, attributes, articleUpdatedAt, happenedAt, savedState, createdAt, updatedAt)
    }

    /**
     * Builds a history from an article's attribute map. The row id starts at 0 and the saved state
     * is always NONE. Both article timestamps are read out of the same map, under the
     * "article_updated_at" and "happened_at" keys.
     */
    constructor(articleId: String, attributes: MutableMap<String,Any>, createdAt: Long, updatedAt: Long) {
        val savedState = SaveState.NONE
        this.savedState = savedState.value
        assign(0,articleId,attributes,DeviceInfoHelper.getLong(attributes, Attribute.ARTICLE_UPDATED_AT.keyStr),DeviceInfoHelper.getLong(attributes, Attribute.HAPPENED_AT.keyStr),savedState.value,createdAt,updatedAt)
    }

    /**
     * Accepts the map that WeirdoHistoryCursor.readAttributes returns, with the same keys.
     * articleId stays null unless "id" holds a String, and a missing or non-map "attributes"
     * becomes an empty LinkedHashMap.
     */
    constructor(data: Map<String,Any?>) {
        savedState = SaveState.NONE.value
        rowId = DeviceInfoHelper.getLong(data, "_id")
        articleId = if (data["id"] is String) data["id"] as String else null
        attributes = if (data["attributes"] is MutableMap<*, *>) data["attributes"] as MutableMap<String,Any> else LinkedHashMap()
        articleUpdatedAt = DeviceInfoHelper.getLong(data, "article_updated_at")
        happenedAt = DeviceInfoHelper.getLong(data, "happened_at")
        // Replaces the NONE set above with the stored column value.
        savedState = DeviceInfoHelper.getInt(data, "saved_location_state")
        createdAt = DeviceInfoHelper.getLong(data, "created_at")
        updatedAt = DeviceInfoHelper.getLong(data, "updated_at")
    }

    /**
     * Sets every persisted field in one place, so both constructors that take separate values fill
     * the object the same way.
     */
    fun assign(id: Long, articleId: String?, attributes: MutableMap<String,Any>?, articleUpdatedAt: Long, happenedAt: Long, savedState: Int, createdAt: Long, updatedAt: Long) {
        rowId = id
        this.articleId = articleId
        this.attributes = attributes
        this.articleUpdatedAt = articleUpdatedAt
        this.happenedAt = happenedAt
        this.savedState = savedState
        this.createdAt = createdAt
        this.updatedAt = updatedAt
    }

    /**
     * update history
     * @param values article values
     */
    fun updateFrom(values: Map<String,Any>) {
        // The "id" value must be a Long here, and it is stored as its decimal string, for example
        // 42L becomes "42".
        if (values["id"] != null) {
            articleId = (values["id"] as Long).toString()
        }
        copyAttributes(values)
        // These fields change only when the key is present; absent keys keep the earlier values.
        // For example, values without "happened_at" leave happenedAt as it was.
        if (values.containsKey(Attribute.ARTICLE_UPDATED_AT.keyStr)) {
            articleUpdatedAt = DeviceInfoHelper.getLong(
                values,
                Attribute.ARTICLE_UPDATED_AT.keyStr
            )
        }
        if (values.containsKey(Attribute.HAPPENED_AT.keyStr)) {
            happenedAt = DeviceInfoHelper.getLong(values, Attribute.HAPPENED_AT.keyStr)
        }
    }

    /**
     * The map must be non-null because of the !! below. "id" and "created_at" are copied into the
     * attribute map as well, so the attributes keep their own copy of those values.
     */
    fun copyAttributes(article: Map<String, Any>?) {
        putAttribute(Attribute.ARTICLE_ID, article!!)
        putAttribute(Attribute.ARTICLE_OPENED_AT, article)
        putAttribute(Attribute.ARTICLE_UPDATED_AT, article)
        putAttribute(Attribute.TITLE, article)
        putAttribute(Attribute.BODY, article)
        putAttribute(Attribute.CATEGORY, article)
        putAttribute(Attribute.ADDRESS, article)
        putAttribute(Attribute.LATITUDE, article)
        putAttribute(Attribute.LONGITUDE, article)
        putAttribute(Attribute.HAPPENED_AT, article)
        putAttribute(Attribute.HAPPENED_AT_STRING, article)
        putAttribute(Attribute.IS_CHILD, article)
        putAttribute(Attribute.ARTICLE_CREATED_AT, article)
        putAttribute(Attribute.GROUPS, article)
        putAttribute(Attribute.PRIRIVEL_AREA_CODE, article)
    }

    /**
     * A missing or null key is skipped, so an earlier value in the attributes is never erased. The
     * attribute map itself must already exist, or the !! throws.
     */
    fun putAttribute(attribute: Attribute, from: Map<String, Any>) {
        if (from[attribute.keyStr] != null) {
            attributes!![attribute.keyStr] = from[attribute.keyStr] as Any
        }
    }


    /**
     * The "_id" row id is not put into the values, so the provider assigns or keeps it. The
     * attributes are written back as a JSON string.
     */
    override fun toValues(): ContentValues {
        val values = ContentValues()
        values.put("id", articleId)
        values.put("attributes", JsonParser.mapToJson(attributes))
        values.put("article_updated_at", articleUpdatedAt)
        values.put("happened_at", happenedAt)
        values.put("saved_location_state", savedState)
        values.put("created_at", createdAt)
        values.put("updated_at", updatedAt)
        return values
    }

    /**
     * Each keyStr is the key used both in incoming article maps and in the stored attribute map.
     */
    enum class Attribute(override val keyStr: String) : BaseModel.Attribute {
        ARTICLE_ID("id"),
        ARTICLE_OPENED_AT("article_opened_at"),
        ARTICLE_UPDATED_AT("article_updated_at"),
        TITLE("title"),
        BODY("body"),
        CATEGORY("category"),
        ADDRESS("address"),
        LATITUDE("latitude"),
        LONGITUDE("longitude"),
        HAPPENED_AT("happened_at"),
        HAPPENED_AT_STRING("happened_at_string"),
        IS_CHILD("is_child"),
        ARTICLE_CREATED_AT("created_at"),
        GROUPS("groups"),
        PRIRIVEL_AREA_CODE("pririvel_area_code")

        ;
    }

    /**
     * value is the integer written to the saved_location_state column.
     */
    enum class SaveState(val value: Int) {
        NONE(0), SAVED(1);
    }

    enum class SpotField {
        SID, DISTANCE, NAME, IS_WITHIN, LOCATION;
        /**
         * Lowercased with the root locale, so the result is the plain lowercase key.
         */
        val value: String
            get() = name.lowercase(Locale.ROOT)
    }

    /**
     * For example, GID gives "gid" and SPOTS gives "spots".
     */
    enum class GroupPart {
        GID, MEMBERS, SPOTS;
        val value: String
            get() = name.lowercase(Locale.ROOT)
    }

    /**
     * For example, AUTH_TYPE gives "auth_type".
     */
    enum class QueryField {
        MID, LOCATION, AUTH_TYPE, DISTANCE, NAME, IS_WITHIN;
        val value: String
            get() = name.lowercase(Locale.ROOT)
    }

    /**
     * Each column index stays 0 until bindCursor resolves it by name.
     */
    class WeirdoHistoryCursor : BaseModel.CursorMapper() {
        var idColumn = 0
            private set
        var articleIdColumn = 0
            private set
        var attributesColumn = 0
            private set
        var articleUpdatedAtColumn = 0
            private set
        var happenedAtColumn = 0
            private set
        var savedStateColumn = 0
            private set
        var createdAtColumn = 0
            private set
        var updatedAtColumn = 0
            private set

        @Suppress("UNCHECKED_CAST")
        override fun <T : BaseModel> fromCursor(cursor: Cursor): T {
            return WeirdoHistory(
                id = cursor.getLong(idColumn),
                articleId = cursor.getString(articleIdColumn)!!,
                attributesStr = cursor.getString(attributesColumn)!!,
                articleUpdatedAt = cursor.getLong(articleUpdatedAtColumn),
                happenedAt = cursor.getLong(happenedAtColumn),
                savedState = cursor.getInt(savedStateColumn),
                createdAt = cursor.getLong(createdAtColumn),
                updatedAt = cursor.getLong(updatedAtColumn)
            ) as T
        }

        override fun bindCursor(cursor: Cursor) {
            // Each lookup throws if the column is missing from the cursor, so the projection must
            // include all eight COLUMNS.
            idColumn = cursor.getColumnIndexOrThrow("_id")
            articleIdColumn = cursor.getColumnIndexOrThrow("id")
            attributesColumn = cursor.getColumnIndexOrThrow("attributes")
            articleUpdatedAtColumn = cursor.getColumnIndexOrThrow("article_updated_at")
            happenedAtColumn = cursor.getColumnIndexOrThrow("happened_at")
            savedStateColumn = cursor.getColumnIndexOrThrow("saved_location_state")
            createdAtColumn = cursor.getColumnIndexOrThrow("created_at")
            updatedAtColumn = cursor.getColumnIndexOrThrow("updated_at")
        }

        /**
         * Unlike fromCursor, this lets "id" be null. When parseJsonObject returns null, the
         * attributes become an empty map. The keys match what the map constructor reads.
         */
        override fun readAttributes(cursor: Cursor): Map<String,Any?>? {
            val _id = cursor.getLong(idColumn)
            val id :String? = cursor.getString(articleIdColumn)
            val attributes = JsonParser.parseJsonObject(cursor.getString(attributesColumn)) ?: emptyMap()
            val articleUpdatedAt = cursor.getLong(articleUpdatedAtColumn)
            val happenedAt = cursor.getLong(happenedAtColumn)
            val savedState = cursor.getInt(savedStateColumn)
            val createdAt = cursor.getLong(createdAtColumn)
            val updatedAt = cursor.getLong(updatedAtColumn)
            return mapOf(
                "_id"  to _id,
                "id" to id,
                "attributes" to attributes,
                "article_updated_at" to articleUpdatedAt,
                "happened_at" to happenedAt,
                "saved_location_state" to savedState,
                "created_at" to createdAt,
                "updated_at" to updatedAt
                )
        }
    }

    override val uri: Uri
        /**
         * get uri for read/write
         * @return content uri
         */
        get() = CONTENT_URI

    /**
     * Exposed read-only through id.
     */
    @ColumnName("id")
    private var articleId: String? = null

    @ColumnName("attributes")
    private var attributes: MutableMap<String,Any>? = null

    /**
     * Only this class can change it, through assign or updateFrom.
     */
    @ColumnName("article_updated_at")
    var articleUpdatedAt: Long = 0
        private set


    @ColumnName("happened_at")
    var happenedAt: Long = 0

    @ColumnName("saved_location_state")
    private var savedState: Int = SaveState.NONE.value

    companion object {
        // The names most callers use.
        fun find(context: Context, articleId: String): WeirdoHistory? = findByArticleId(context, articleId)
        fun findAll(context: Context): List<WeirdoHistory> = getAll(context)

        /**
         * Builds a content URI with the provider authority from ProviderConfig and the path
         * "weirdo_history".
         */
        private val CONTENT_URI = Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(ProviderConfig.providerName).path("weirdo_history").build()

        /**
         * bindCursor finds columns by name, so the order here does not affect how a row is mapped.
         */
        private val COLUMNS = arrayOf(
                "_id",
                "id",
                "attributes",
                "article_updated_at",
                "happened_at",
                "saved_location_state",
                "created_at",
                "updated_at"
        )

        fun count(context: Context): Int {
            // The null selection counts every row in the table.
            return BaseModel.count(context, contentUri, null, null)
        }

        val projection: Array<String>
            /**
             * get columns as array
             * @return columns array
             */
            get() = COLUMNS

        val contentUri: Uri
            /**
             * get uri for read/write
             * @return content uri
             */
            get() = CONTENT_URI

        /**
         * Destroy extra items exceeding limit
         */
        fun trimHistory(context: Context) {
            // For example, with a limit of 100 and 103 rows, it fetches the 3 rows with the oldest
            // updated_at values and deletes each one by its "_id". When count is at or below the
            // limit, nothing happens.
            val maxCount = context.resources.getInteger(IntegerResources.weirdo_history_max_count)
            val count = count(context)
            if (maxCount < count) {
                for (history in BaseModel.findLimited<WeirdoHistory>(context, contentUri, WeirdoHistoryCursor(), projection, null, null, "updated_at ASC", count - maxCount)) {
                    BaseModel.deleteWhere(context, contentUri, "_id = ?", arrayOf(history.rowId.toString()))
                }
            }
        }

        /**
         * Retrieve all histories
         * @param context context
         * @return all histories
         */
        fun getAll(context: Context): List<WeirdoHistory> {
            return BaseModel.findAll(context, contentUri, WeirdoHistoryCursor(), projection)
        }

        /**
         * Return recent articles
         * @param  context context
         * @return recent articles
         */
        fun getRecent(context: Context, numSeconds: Int): List<WeirdoHistory>{
            // The cutoff is now in seconds minus numSeconds, so article_updated_at is compared as
            // seconds. For example, at 1,000,000 s with numSeconds 3600, only rows with
            // article_updated_at above 996,400 are kept. No sort order is given.
            return BaseModel.findLimited(context, contentUri, WeirdoHistoryCursor(), projection, "article_updated_at > ?", arrayOf((TimeAgoFormatter.millisToSeconds(System.currentTimeMillis()) - numSeconds).toString()), null, 0)
        }

        fun getGroupsSince(context: Context, numSeconds: Int): List<Map<String,Any?>>{
            // Uses the same seconds cutoff as getRecent, but returns the raw maps from
            // readAttributes, newest article_updated_at first.
            return BaseModel.findMapsLimited(context, contentUri, WeirdoHistoryCursor(), projection, "article_updated_at > ?", arrayOf((TimeAgoFormatter.millisToSeconds(System.currentTimeMillis()) - numSeconds).toString()), "article_updated_at DESC ", 0)
        }

        fun findByArticleId(context: Context, articleId: String): WeirdoHistory? {
            // Matches the article id column ("id"), not "_id", and returns the first matching row
            // or null.
            return BaseModel.findFirst(context, contentUri, WeirdoHistoryCursor(), projection, "id = ?", arrayOf(articleId)) as WeirdoHistory?
        }
    }
}
