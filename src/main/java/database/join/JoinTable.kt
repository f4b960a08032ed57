/*
 * Builds the SELECT statement for a main table and its joins: it lists the aliased columns of
 * every table, then the main FROM clause, then each join clause separated by spaces.
 */
package database.join

abstract class JoinTable {
    abstract val mainTable: Table
    abstract val subTables: List<JoinClause>
    fun buildSql(): String {
        var columnsSql = ""
        for (column in mainTable.aliasedColumnList) {
            columnsSql += "$column,"
        }
        for (join in subTables) {
            for (column in join.aliasedColumns) {
                columnsSql += "$column,"
            }
        }
        // Drops the trailing comma of the column list.
        var sql = "SELECT " + columnsSql.subSequence(0, columnsSql.length - 1)
        sql += " FROM " + mainTable.toFromClause() + " "
        sql += subTables.joinToString(" ") { it.toSql() }
        return sql
    }
}
