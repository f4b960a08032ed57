/*
 * Runs each content Uri's query or write against a table of the local database, through a single
 * helper made in onCreate. Each operation first resolves the Uri with Target.of, which rejects any
 * table missing from TABLES. Target then narrows the caller's selection and arguments to one row
 * when the Uri ends in an id. Queries tie their cursor to the Uri they asked for. Writes notify
 * only when they wrote something.
 */
package jp.pririvel.consumer.android

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.provider.BaseColumns
import app.provider2.AppDatabaseHelper

/**
 * Serves the local database to the models: `content://<ProviderConfig.providerName>/<table>` for a
 * table and `.../<table>/<_id>` for one row. Every write notifies the Uri it touched, which is how
 * the queue service hears of new queue rows. An insert replaces a row that clashes with a unique
 * key (key_value.key, app_setting.type, the id indexes), so saving a model again updates it.
 */
class CocoProvider : ContentProvider() {

    /**
     * Set in onCreate, which the platform runs before any query or write reaches this provider.
     */
    private lateinit var helper: AppDatabaseHelper

    override fun onCreate(): Boolean {
        helper = AppDatabaseHelper(context!!)
        return true
    }

    override fun getType(uri: Uri): String? = null

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        val target = Target.of(uri)
        val cursor = helper.readableDatabase.query(
            target.table, projection, target.where(selection), target.args(selectionArgs),
            null, null, sortOrder
        )
        // Cursors watch descendants too, so a cursor on .../groups hears a later notification for
        // .../groups/5.
        cursor.setNotificationUri(context!!.contentResolver, uri)
        return cursor
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        val target = Target.of(uri)
        val id = helper.writableDatabase.insertWithOnConflict(
            target.table, null, values ?: ContentValues(), SQLiteDatabase.CONFLICT_REPLACE
        )
        // insertWithOnConflict returns -1 on failure; then nothing is notified.
        if (id < 0) return null
        // The id segment is dropped first, so an insert through .../messages/5 that gets id 9
        // returns .../messages/9.
        val rowUri = ContentUris.withAppendedId(target.tableUri(uri), id)
        context!!.contentResolver.notifyChange(rowUri, null)
        return rowUri
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        val target = Target.of(uri)
        val count = helper.writableDatabase.update(
            target.table, values ?: ContentValues(), target.where(selection), target.args(selectionArgs)
        )
        // An update that matched no rows leaves observers unnotified, and so does a delete that
        // matched none.
        if (count > 0) context!!.contentResolver.notifyChange(uri, null)
        return count
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        val target = Target.of(uri)
        val count = helper.writableDatabase.delete(target.table, target.where(selection), target.args(selectionArgs))
        if (count > 0) context!!.contentResolver.notifyChange(uri, null)
        return count
    }

    /** The table a Uri names, and the row id when it names one row. */
    private class Target(val table: String, val id: String?) {

        /**
         * Id "7" with selection "groupId = ?" gives "(groupId = ?) AND _id = ?". A null or empty
         * selection gives "_id = ?" alone.
         */
        fun where(selection: String?): String? {
            if (id == null) return selection
            val byId = "${BaseColumns._ID} = ?"
            return if (selection.isNullOrEmpty()) byId else "($selection) AND $byId"
        }

        /**
         * The id goes last, matching the trailing placeholder from where, so ["g1"] with id "7"
         * gives ["g1", "7"]. With no id, null args stay null.
         */
        fun args(selectionArgs: Array<out String>?): Array<String>? {
            val args = selectionArgs?.map { it } ?: emptyList()
            return if (id == null) selectionArgs?.let { args.toTypedArray() } else (args + id).toTypedArray()
        }

        /**
         * Replaces the whole path with the table name and keeps the scheme and authority.
         */
        fun tableUri(uri: Uri): Uri =
            uri.buildUpon().path(table).build()

        companion object {
            fun of(uri: Uri): Target {
                val segments = uri.pathSegments
                // An empty path or an unlisted table throws IllegalArgumentException. Segments
                // after the second are ignored.
                require(segments.isNotEmpty() && TABLES.contains(segments[0])) { "Unknown uri: $uri" }
                return Target(segments[0], segments.getOrNull(1))
            }
        }
    }

    companion object {
        /** The tables AppDatabaseHelper creates. */
        private val TABLES = setOf(
            "disasters", "groups", "shelters", "me", "messages", "key_value", "queue", "resource",
            "members", "location_histories", "latest_messages", "region_states", "push_histories",
            "user_attribute", "seismic_intensity", "spots", "weather_daily", "weather_hourly",
            "app_setting", "heavy_rain", "heavy_rain_latest", "emergency_state", "weirdo_history",
            "gv_d_point", "gv_d_point_progress"
        )
    }
}
