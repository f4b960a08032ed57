/*
 * Describes one joined table: its alias and columns are read through from Table, and toSql writes
 * the join keyword, the table's FROM form and then each condition.
 */
package database.join

class JoinClause(private val table: Table, private val type: String, private val conditions: List<JoinCondition>) {
    val tableName: String get() = table.alias
    val columns: Array<String> get() = table.aliasKeys
    val aliasedColumns: Array<String> get() = table.aliasedColumnList
    fun resolveColumn(columnWithAlias: String): String = table.resolveColumn(columnWithAlias)
    fun toSql(): String {
        val table = table.toFromClause()
        var sql = "$type JOIN $table"
        for (condition in conditions) {
            // Conditions that render to null are skipped, and each kept one brings its own leading
            // space, e.g. "LEFT JOIN users as u" plus " ON ...".
            val conditionSql = condition.toSql() ?: continue
            sql += conditionSql
        }
        return sql
    }
}
