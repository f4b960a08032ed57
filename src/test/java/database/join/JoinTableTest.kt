/*
 * Builds a left join of two aliased tables with SimpleJoinTable and checks the SQL text. It then
 * runs the query on an in-memory SQLite database and reads rows through a JoinResultMapper. The
 * generated select names each column as alias plus column, such as Dtitle and Smax. The mapper
 * looks columns up by those names: for the main table directly, and for each joined table under
 * its alias.
 */
package database.join

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import app.query.Operator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class JoinTableTest {

    @Test
    fun leftJoinSqlRunsAndRowsMapByAlias() {
        val main = Table("disasters", "D", arrayOf("disaster_id", "title"))
        val sub = JoinClause(Table("seismic", "S", arrayOf("disaster_id", "max")), JoinType.LEFT,
            listOf(JoinCondition("D.disaster_id", "S.disaster_id", Operator.EQ, JoinType.ON)))
        val join = SimpleJoinTable(main, listOf(sub))
        assertEquals("SELECT D.disaster_id as Ddisaster_id,D.title as Dtitle,S.disaster_id as Sdisaster_id,S.max as Smax " +
            "FROM disasters as D LEFT JOIN seismic as S ON \"D\".\"disaster_id\" = \"S\".\"disaster_id\"", join.buildSql())

        // SQLiteDatabase.create(null) gives an in-memory database that lasts only while it is
        // open.
        val db = SQLiteDatabase.create(null)
        db.execSQL("CREATE TABLE disasters (disaster_id TEXT, title TEXT)")
        db.execSQL("CREATE TABLE seismic (disaster_id TEXT, max INTEGER)")
        db.execSQL("INSERT INTO disasters VALUES ('d1', 'Quake'), ('d2', 'Rain')")
        // Only d1 has a seismic row, so the left join keeps d2 with null S columns.
        db.execSQL("INSERT INTO seismic VALUES ('d1', 5)")
        val mapper = object : JoinResultMapper(join) {
            override fun mapRow(cursor: Cursor): Map<String, Any> = mapOf(
                "title" to getColumnValue(cursor, columnIndexes.getValue("Dtitle"))!!,
                "max" to (getColumnValue(cursor, subTableIndexes.getValue("S").getValue("Smax")) ?: "none"))
        }
        // Ordering by the Ddisaster_id alias fixes the row order to d1, then d2; the sequence
        // stops when the cursor runs out of rows.
        val rows = db.rawQuery(join.buildSql() + " ORDER BY Ddisaster_id", null).use { c ->
            generateSequence { if (c.moveToNext()) mapper.read(c) else null }.toList()
        }
        // The INTEGER 5 comes back as Long 5.
        assertEquals(listOf(mapOf("title" to "Quake", "max" to 5L), mapOf("title" to "Rain", "max" to "none")), rows)
    }
}
