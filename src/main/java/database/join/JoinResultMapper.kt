/*
 * Reads the rows of a join query cursor into maps. On the first row it records the cursor index of
 * every main-table alias key and of every sub-table column, grouped by sub-table alias, and
 * subclasses then build each row's map in mapRow using those indexes. getColumnValue turns a cell
 * into a Long, Double, String or ByteArray by its cursor type.
 */
package database.join

import android.database.Cursor

abstract class JoinResultMapper(val joinTable: JoinTable) {
    val columnIndexes = mutableMapOf<String, Int>()
    val subTableIndexes = mutableMapOf<String, MutableMap<String, Int>>()
    /**
     * Set only after the lookup finishes, so if getColumnIndexOrThrow throws, the next read tries
     * the lookup again.
     */
    private var columnsResolved = false
    open fun resolveColumnIndexes(cursor: Cursor) {
        for (key in joinTable.mainTable.aliasKeys) {
            columnIndexes[key] = cursor.getColumnIndexOrThrow(key)
        }
        for (subTable in joinTable.subTables) {
            val indexes = mutableMapOf<String, Int>()
            for (column in subTable.columns) {
                // Sub-table columns are alias keys such as "uname", which are the names buildSql
                // selects, so the lookup finds them.
                indexes[column] = cursor.getColumnIndexOrThrow(column)
            }
            subTableIndexes[subTable.tableName] = indexes
        }
    }

    // Column indexes are looked up once, on the first row read.
    fun read(cursor: Cursor): Map<String, Any> {
        if (!columnsResolved) {
            resolveColumnIndexes(cursor)
            columnsResolved = true
        }
        return this.mapRow(cursor)
    }

    abstract fun mapRow(cursor: Cursor): Map<String, Any>

    fun getColumnValue(cursor: Cursor, index: Int): Any? {
        val type = cursor.getType(index)
        // A null cell, and any other type, gives null.
        return when (type) {
            Cursor.FIELD_TYPE_INTEGER -> cursor.getLong(index)
            Cursor.FIELD_TYPE_FLOAT -> cursor.getDouble(index)
            Cursor.FIELD_TYPE_STRING -> cursor.getString(index)
            Cursor.FIELD_TYPE_BLOB -> cursor.getBlob(index)
            else -> null
        }
    }
}
