/*
 * Runs a join query straight against the app database rather than through the provider.
 * QueryOptions parsed from params may supply a where phrase with bound arguments, an order and a
 * limit, which are appended to the join table's SQL. Each row is turned into a map by the
 * JoinResultMapper. A new helper is opened per call and the database is closed afterward. Errors
 * are logged and the rows read so far are returned.
 */
package app.model

import android.content.Context
import android.database.Cursor
import app.provider2.AppDatabaseHelper
import app.query.QueryOptions
import app.util.AppLogger
import database.join.JoinResultMapper
import database.join.JoinTable

abstract class QueryRunner {
    companion object {
        fun query(
            context: Context,
            cursorMapper : JoinResultMapper,
            joinTable: JoinTable,
            params: Map<String, Any>
        ): List<Map<String, Any>> {
            val options = QueryOptions.parse(params)
            var where = ""
            var whereArgs: Array<String>? = null
            if (options.queries != null) {
                val (phrase, args) = options.queries!!
                where = "WHERE $phrase"
                whereArgs = args
            }
            // Order and limit are inserted as text; only the where phrase's values are bound
            // through whereArgs.
            val orderBy = if (options.orderBy != null) "ORDER BY ${options.orderBy}" else ""
            val limit = if (options.limit != null) "LIMIT ${options.limit}" else ""
            // With no options, qry is the join SQL followed by three spaces, which SQLite accepts.
            val qry = "${joinTable.buildSql()} $where $orderBy $limit"
            val helper = AppDatabaseHelper(context)
            val db = helper.readableDatabase
            var cursor: Cursor? = null
            val items = mutableListOf<Map<String, Any>>()
            try {
                cursor = db.rawQuery(qry, whereArgs)
                if (cursor != null && cursor.count > 0) {
                    while (cursor.moveToNext()) {
                        items.add(cursorMapper.read(cursor))
                    }
                }
            } catch (e: Exception) {
                AppLogger.info("ERROR:", e)
            } finally {
                cursor?.close()
                // Closes the database taken from this call's own helper.
                db.close()
            }
            return items
        }
    }
}
