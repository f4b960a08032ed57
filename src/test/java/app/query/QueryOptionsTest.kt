/*
 * Checks that QueryOptions.parse turns a map of conditions, ordering and a limit into a WHERE
 * clause with quoted names and bound values, an ORDER BY string and a limit.
 */
package app.query

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

class QueryOptionsTest {

    @Test
    fun conditionsBindValuesAndOrderKeepsOnlyKnownDirections() {
        val options = QueryOptions.parse(mapOf(
            "QUERIES" to listOf(
                mapOf("QUERY_CONDITION" to "EQ", "QUERY_COLUMN" to "gid", "QUERY_VALUE" to "g1"),
                mapOf("QUERY_CONDITION" to "LIKE", "QUERY_COLUMN" to "x", "QUERY_VALUE" to "y"),
                mapOf("QUERY_CONDITION" to "IN", "QUERY_COLUMN" to "m.uid", "QUERY_VALUE" to listOf("a", 2))),
            "ORDER" to listOf(mapOf("ORDER_COLUMN" to "name", "ORDER_DIRECTION" to "desc"),
                mapOf("ORDER_COLUMN" to "id", "ORDER_DIRECTION" to "; DROP TABLE x")),
            "LIMIT" to 5))
        // The LIKE condition yields nothing, a dotted column is quoted part by part, and IN gets
        // one placeholder per value.
        assertEquals("\"gid\" = ? AND \"m\".\"uid\" in (? ,? )", options.queries!!.first)
        // Every bound value becomes a string, so 2 becomes "2".
        assertArrayEquals(arrayOf("g1", "a", "2"), options.queries!!.second)
        // An unknown direction drops the direction and keeps only the quoted column.
        assertEquals("\"name\" DESC,\"id\" ", options.orderBy)
        assertEquals(5, options.limit)
    }
}
