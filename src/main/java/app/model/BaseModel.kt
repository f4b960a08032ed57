/*
 * Stores model rows behind a content provider and reads them back. The companion helpers count,
 * query and delete rows through the ContentResolver, and each cursor row goes through a
 * CursorMapper that builds a model or a map. An instance saves itself by inserting when rowId is 0
 * and by updating its id-addressed URI otherwise; subclasses supply the URI and the ContentValues.
 * The rest of the class reads typed values from loosely typed attribute maps keyed by an
 * Attribute's keyStr, giving zero, empty or false when the map or value is missing. The query
 * helpers log and swallow exceptions and always close their cursor.
 */
package app.model

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.BaseColumns
import app.util.AppLogger
import app.util.DeviceInfoHelper
import app.util.JsonParser
import com.google.gson.annotations.SerializedName
import java.util.Locale

abstract class BaseModel : BaseColumns {
    companion object {
        /**
         * Counts the rows matching the filter; a null cursor or a thrown exception gives 0.
         */
        fun count(context: Context, uri: Uri, where: String?, params: Array<String>?): Int {
            val resolver = context.contentResolver
            var dbCursor: Cursor? = null
            // Only _ID is fetched, since nothing but the row count is used.
            val cols = arrayOf(BaseColumns._ID)
            try {
                dbCursor = resolver.query(uri, cols, where, params, null)
                if (dbCursor != null) {
                    return dbCursor.count
                }
            } catch (e: Exception) {
                AppLogger.info("ERROR:", e)
            } finally {
                dbCursor?.close()
            }
            return 0
        }

        fun inClause(param: String, count: Int): String {
            return buildInClause(param, count, false)
        }

        /**
         * Builds one placeholder per bound value: for param "id" and count 3, qMarks becomes "? ,?
         * ,? " and the result is "id  in (? ,? ,? )", or "id not in (? ,? ,? )" when notIn is set.
         * A zero or negative count returns "", so callers get no clause at all.
         */
        fun buildInClause(param: String?, count: Int, notIn: Boolean): String {
            if (count <= 0) return ""
            var qMarks = ""
            for (i in 0 until count) {
                qMarks += ",? "
            }
            // Drops the leading comma so the list starts with the first placeholder.
            qMarks = qMarks.substring(1)
            return String.format(Locale.getDefault(), "%1\$s %2\$s in (%3\$s)", param, if (notIn) "not" else "", qMarks)
        }

        fun notInClause(param: String, count: Int): String {
            return buildInClause(param, count, true)
        }

        /**
         * Unlike the query helpers, deletes have no try/catch, so provider exceptions reach the
         * caller.
         */
        fun deleteWhere(context: Context, uri: Uri, where: String, params: Array<String>) {
            val resolver = context.contentResolver
            resolver.delete(uri, where, params)
        }

        /**
         * A null selection asks the provider to delete every row it exposes at this uri.
         */
        fun deleteAll(context: Context, uri: Uri) {
            val resolver = context.contentResolver
            resolver.delete(uri, null, null)
        }

        fun <T : BaseModel> find(context: Context, uri: Uri, cursorMapper : CursorMapper, cols: Array<String>, where: String?,
                                 params: Array<String>?, sortOrder: String?): MutableList<T> {
            return findLimited(context, uri, cursorMapper, cols, where, params, sortOrder, 0)
        }

        /**
         * A limit of 0 means no limit. For example, with limit 2 and five matching rows, cnt
         * reaches 2 after the second add and the loop stops. If mapping throws partway through,
         * the rows mapped so far are still returned.
         */
        fun <T : BaseModel> findLimited(context: Context, uri: Uri, cursorMapper : CursorMapper, cols: Array<String>, where: String?,
                                        params: Array<String>?, sortOrder: String?, limit: Int): MutableList<T> {
            val resolver = context.contentResolver
            val items = mutableListOf<T>()
            var dbCursor: Cursor? = null
            try {
                dbCursor = resolver.query(uri, cols, where, params, sortOrder)
                if (dbCursor != null) {
                    if (dbCursor.count > 0) {
                        var cnt = 0
                        while (dbCursor.moveToNext()) {
                            // The same cursor is passed on every row, so the mapper binds its
                            // columns only once per query.
                            items.add(cursorMapper.map(dbCursor))
                            cnt++
                            if (limit != 0 && cnt >= limit) {
                                break
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                AppLogger.info("ERROR:", e)
            } finally {
                dbCursor?.close()
            }

            return items
        }

        fun <T : BaseModel> findAll(context: Context, uri: Uri, cursorMapper : CursorMapper, cols: Array<String>): MutableList<T> {
            return findOrdered(context, uri, cursorMapper, cols, null)
        }

        fun <T : BaseModel> findOrdered(context: Context, uri: Uri, cursorMapper : CursorMapper, cols: Array<String>, orderBy: String?): MutableList<T> {
            return findLimited(context, uri, cursorMapper, cols, null, null, orderBy, 0)
        }

        /**
         * No sort order is passed, so "first" is whatever row the provider returns first. Null is
         * returned when nothing matches or the query fails.
         */
        fun <T : BaseModel> findFirst(context: Context, uri: Uri, cursorMapper : CursorMapper, cols: Array<String>, where: String?,
                                      params: Array<String>?): T? {
            val resolver = context.contentResolver
            var dbCursor: Cursor? = null
            try {
                dbCursor = resolver.query(uri, cols, where, params, null)
                if (dbCursor != null) {
                    if (dbCursor.count > 0) {
                        // A fresh cursor sits before row 0, so one moveToNext lands on the first
                        // row.
                        dbCursor.moveToNext()
                        return cursorMapper.map(dbCursor)
                    }
                }
            } catch (e: Exception) {
                AppLogger.info("ERROR:", e)
            } finally {
                dbCursor?.close()
            }
            return null
        }

        /** Rows as maps; the map type is the one the caller asks for. */
        @Suppress("UNCHECKED_CAST")
        fun <M : Map<String, Any?>?> findMapsLimited(context: Context, uri: Uri, cursorMapper : CursorMapper, cols: Array<String>, where: String?,
                            params: Array<String>?, sortOrder: String?, limit: Int): MutableList<M> {
            val resolver = context.contentResolver
            val items = mutableListOf<M>()
            var dbCursor: Cursor? = null
            try {
                dbCursor = resolver.query(uri, cols, where, params, sortOrder)
                if (dbCursor != null) {
                    if (dbCursor.count > 0) {
                        var cnt = 0
                        while (dbCursor.moveToNext()) {
                            // toMap never yields null, because a null from readAttributes becomes
                            // an empty map. A mapper that doesn't override readAttributes
                            // therefore gives one empty map per row.
                            items.add(cursorMapper.toMap(dbCursor) as M)
                            cnt++
                            if (limit != 0 && cnt >= limit) {
                                break
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                AppLogger.info("ERROR:", e)
            } finally {
                dbCursor?.close()
            }

            return items
        }
    }

    /**
     * A rowId of 0 marks a row not yet stored, and save uses it to choose insert or update. The
     * setter is renamed on the JVM so it doesn't clash with the explicit setRowId below.
     */
    @SerializedName("_id")
    @set:JvmName("assignRowId")
    var rowId: Long = 0

    /**
     * Nothing in this class stamps the timestamps; callers set them, and subclasses write them out
     * in toValues.
     */
    @SerializedName("created_at")
    @set:JvmName("assignCreatedAt")
    var createdAt: Long = 0

    @SerializedName("updated_at")
    @set:JvmName("assignUpdatedAt")
    var updatedAt: Long = 0

    fun setRowId(rowId: Long) {
        this.rowId = rowId
    }

    fun setCreatedAt(createdAt: Long) {
        this.createdAt = createdAt
    }

    fun setUpdatedAt(updatedAt: Long) {
        this.updatedAt = updatedAt
    }

    abstract val uri : Uri

    /**
     * After an insert, the id parsed from the returned URI is kept so the next save updates the
     * same row. If insert returns null, rowId stays 0 and the next save inserts again.
     */
    fun save(context: Context) {
        val rsv = toValues()
        if (rowId != 0L) {
            val rowUri = ContentUris.withAppendedId(uri, rowId)
            context.contentResolver.update(rowUri, rsv, null, null)
        } else {
            val savedUri = context.contentResolver.insert(uri, rsv)
            if (savedUri != null) {
                rowId = ContentUris.parseId(savedUri)
            }
        }
    }

    /**
     * Deletes the row addressed by uri plus rowId. rowId is not reset, so a later save sends an
     * update for that id.
     */
    fun delete2(context: Context) {
        val resolver = context.contentResolver
        val rowUri = ContentUris.withAppendedId(uri, rowId)
        resolver.delete(rowUri, null, null)
    }

    /** The name most callers use for delete2. */
    fun delete(context: Context) = delete2(context)

    abstract fun toValues(): ContentValues

    /**
     * A null map gives 0.0; otherwise the conversion is left to DeviceInfoHelper.
     */
    fun getDouble(attributes: Map<String, Any?>?, attribute: Attribute): Double {
        if (attributes != null) {
            return DeviceInfoHelper.getDouble(attributes, attribute.keyStr)
        }
        return 0.0
    }

    @Suppress("UNCHECKED_CAST")
    fun getDoubleList(attributes: Map<String, Any?>?, attribute: Attribute) : List<Double>? {
        var list : List<Double>? = null
        if (attributes != null) {
            if (attributes[attribute.keyStr] is List<*>) {
                list = attributes[attribute.keyStr] as List<Double>
            }
        }
        return list
    }

    @Suppress("UNCHECKED_CAST")
    fun getStringList(attributes: Map<String, Any?>?, attribute: Attribute) : List<String>? {
        var list : List<String>? = null
        if (attributes != null) {
            if (attributes[attribute.keyStr] is List<*>) {
                list = attributes[attribute.keyStr] as List<String>
            }
        }
        return list
    }

    @Suppress("UNCHECKED_CAST")
    fun getMap(attributes: Map<String, Any?>?, attribute: Attribute) : Map<String, Any>? {
        var m : Map<String, Any>? = null
        if (attributes != null) {
            if (attributes[attribute.keyStr] is Map<*, *>) {
                m = attributes[attribute.keyStr] as Map<String, Any>
            }
        }
        return m
    }

    @Suppress("UNCHECKED_CAST")
    fun getMapList(attributes: Map<String, Any?>?, attribute: Attribute) : List<Map<String, Any>>? {
        var m : List<Map<String, Any>>? = null
        if (attributes != null) {
            if (attributes[attribute.keyStr] is String) {
                m = JsonParser.instance.parseMapList(attributes[attribute.keyStr] as? String)
            }
            else if (attributes[attribute.keyStr] is List<*>) {
                m = attributes[attribute.keyStr] as List<Map<String, Any>>
            }
        }
        return m
    }

    /**
     * Only real strings come through; a stored number such as 5 gives "" rather than "5".
     */
    fun getString(attributes: Map<String, Any?>?, attribute: Attribute): String {
        var s = ""
        if (attributes != null) {
            s = attributes[attribute.keyStr] as? String ?: ""
        }
        return s
    }

    fun getInt(attributes: Map<String, Any?>?, attribute: Attribute): Int {
        if (attributes != null) {
            return DeviceInfoHelper.getInt(attributes, attribute.keyStr)
        }
        return 0
    }

    fun getLong(attributes: Map<String, Any?>?, attribute: Attribute): Long {
        if (attributes != null) {
            return DeviceInfoHelper.getLong(attributes, attribute.keyStr)
        }
        return 0
    }

    fun getBoolean(attributes: Map<String, Any?>?, attribute: Attribute): Boolean {
        if (attributes != null) {
            return DeviceInfoHelper.getBoolean(attributes, attribute.keyStr)
        }
        return false
    }

    /**
     * def is returned for a null map and is also passed to DeviceInfoHelper as its fallback.
     */
    fun getBooleanOr(attributes: Map<String, Any?>?, attribute: Attribute, def: Boolean): Boolean {
        if (attributes != null) {
            return DeviceInfoHelper.getBoolean(attributes, attribute.keyStr, def)
        }
        return def
    }

    /**
     * A null value is skipped, so an existing entry is kept, never removed.
     */
    fun putAttribute(attributes: MutableMap<String, Any>?, attribute: Attribute, value: Any?) {
        if (attributes != null && value != null) {
            attributes[attribute.keyStr] = value
        }
    }

    /**
     * Subclasses resolve column indexes in bindCursor and read rows with them in fromCursor or
     * readAttributes. map and toMap rebind only when they get a cursor other than the last one.
     */
    abstract class CursorMapper {
        // Column binding is redone only when a different cursor is passed in
        @JvmField
        var lastCursor : Cursor? = null

        abstract fun bindCursor(c: Cursor)

        fun <T : BaseModel> map (cursor: Cursor) : T {
            // A new query's cursor triggers rebinding. After the query helpers finish, lastCursor
            // still refers to the closed cursor.
            if (lastCursor != cursor) {
                bindCursor(cursor)
                lastCursor = cursor
            }
            return fromCursor(cursor)
        }

        fun toMap(cursor: Cursor) : Map<String, Any?> {
            if (lastCursor != cursor) {
                bindCursor(cursor)
                lastCursor = cursor
            }
            return readAttributes(cursor) ?: emptyMap()
        }

        /**
         * Reads the cursor's current row using the indexes found by bindCursor.
         */
        abstract fun <T : BaseModel> fromCursor(cursor: Cursor) : T

        /**
         * The default gives an empty map per row; subclasses override it so findMapsLimited
         * returns real data.
         */
        open fun readAttributes(cursor: Cursor): Map<String, Any?>? {
            return emptyMap()
        }
    }

    // Attribute readers for maps whose values may be null; a missing or mistyped value gives the
    // type's empty value.
    fun Map<String, Any?>?.getStringAttr(attribute: Attribute): String =
        this?.get(attribute.keyStr) as? String ?: ""

    /**
     * Any Number is truncated, so 3.9 gives 3. Text such as "3" is not a Number and gives 0.
     */
    fun Map<String, Any?>?.getIntAttr(attribute: Attribute): Int =
        (this?.get(attribute.keyStr) as? Number)?.toInt() ?: 0

    fun Map<String, Any?>?.getLongAttr(attribute: Attribute): Long =
        (this?.get(attribute.keyStr) as? Number)?.toLong() ?: 0L

    fun Map<String, Any?>?.getDoubleAttr(attribute: Attribute): Double =
        (this?.get(attribute.keyStr) as? Number)?.toDouble() ?: 0.0

    /**
     * Only a real Boolean counts; the text "true" gives false here.
     */
    fun Map<String, Any?>?.getBooleanAttr(attribute: Attribute): Boolean =
        this?.get(attribute.keyStr) as? Boolean ?: false

    /** A flag stored as a boolean, a number (non-zero is set) or the text "1"/"true". */
    fun Map<String, Any?>?.getFlag(attribute: Attribute): Boolean =
        when (val value = this?.get(attribute.keyStr)) {
            is Boolean -> value
            is Number -> value.toInt() != 0
            is String -> value == "1" || value.equals("true", ignoreCase = true)
            else -> false
        }

    @Suppress("UNCHECKED_CAST")
    fun Map<String, Any?>?.getMapAttr(attribute: Attribute): Map<String, Any?>? =
        this?.get(attribute.keyStr) as? Map<String, Any?>

    /** The list under the attribute as text; whole numbers are written without a fraction. */
    fun Map<String, Any?>?.getListAttr(attribute: Attribute): List<String>? =
        (this?.get(attribute.keyStr) as? List<*>)?.filterNotNull()?.map {
            // Whole numbers lose their fraction: 3.0 becomes "3", 10 becomes "10", and 2.5 stays
            // "2.5". Null elements are dropped before the conversion.
            if (it is Number && it.toDouble() == it.toLong().toDouble()) it.toLong().toString() else it.toString()
        }

    /**
     * On the JVM the receiver becomes the first parameter, so without the rename this would clash
     * with the member getString(Map, Attribute).
     */
    @JvmName("getStringExt")
    fun Map<String, Any?>?.getString(attribute: Attribute): String = getStringAttr(attribute)

    /**
     * The member getInt goes through DeviceInfoHelper, while this form accepts only Number values.
     * The two agree only as far as DeviceInfoHelper treats values the same way.
     */
    @JvmName("getIntExt")
    fun Map<String, Any?>?.getInt(attribute: Attribute): Int = getIntAttr(attribute)

    @JvmName("getLongExt")
    fun Map<String, Any?>?.getLong(attribute: Attribute): Long = getLongAttr(attribute)

    @JvmName("getDoubleExt")
    fun Map<String, Any?>?.getDouble(attribute: Attribute): Double = getDoubleAttr(attribute)

    /**
     * The String key gives a different JVM signature from the Attribute overloads, so no rename is
     * needed.
     */
    fun Map<String, Any?>?.getLong(key: String): Long = DeviceInfoHelper.getLong(this, key)

    fun Map<String, Any?>?.getObject(key: String): Any? = DeviceInfoHelper.getObject(this, key)

    @JvmName("getBooleanExt")
    fun Map<String, Any?>?.getBoolean(attribute: Attribute): Boolean = getBooleanAttr(attribute)

    /**
     * Unlike putAttr, this always writes, because the Boolean is never null; a null map is
     * ignored.
     */
    fun MutableMap<String, in Boolean>?.setBoolean(attribute: Attribute, value: Boolean) {
        this?.put(attribute.keyStr, value)
    }

    fun stringAttr(attributes: Map<String, Any?>?, attribute: Attribute): String = attributes.getStringAttr(attribute)

    fun intAttr(attributes: Map<String, Any?>?, attribute: Attribute): Int = attributes.getIntAttr(attribute)

    fun doubleAttr(attributes: Map<String, Any?>?, attribute: Attribute): Double = attributes.getDoubleAttr(attribute)

    /** Stores the value under the attribute's key; a null map or value leaves things as they are. */
    fun <V : Any> putAttr(attributes: MutableMap<String, in V>?, attribute: Attribute, value: V?) {
        if (attributes != null && value != null) {
            attributes[attribute.keyStr] = value
        }
    }

    /**
     * Same behavior as putAttr.
     */
    fun <V : Any> setAttribute(attributes: MutableMap<String, in V>?, attribute: Attribute, value: V?) =
        putAttr(attributes, attribute, value)

    /**
     * Renamed because the extension and the member setAttribute would both compile to
     * setAttribute(Map, Attribute, Object).
     */
    @JvmName("setAttributeExt")
    fun <V : Any> MutableMap<String, in V>?.setAttribute(attribute: Attribute, value: V?) =
        putAttr(this, attribute, value)

    /**
     * keyStr is the map key that every attribute reader and writer here uses.
     */
    interface Attribute {
        val keyStr: String
    }
}
