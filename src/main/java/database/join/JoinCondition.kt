/*
 * Renders one join condition by giving the left and right column names to the operator, and puts
 * ops in front when it is set.
 */
package database.join

import app.query.Operator

class JoinCondition(private val left: String, private val right: String, private val cond: Operator, private val ops: String?) {
    fun toSql(): String? {
        val params = mapOf(
            "JOIN_COLUMN_LEFT" to left,
            "JOIN_COLUMN_RIGHT" to right
        )
        val query = cond.createJoin(params) ?: return null
        // Output always starts with a space so it can be appended; with ops "ON" it reads " ON "
        // and then the query.
        return if (ops == null) {
            " $query"
        } else {
            var sql = " $ops "
            sql += query
            return sql
        }
    }
}
