package database.join

/**
 * Models a table under an alias. When it is built, each column gets an alias key, which is the
 * alias written straight in front of the name, and a select item "alias.column as key".
 */
class Table(
    private val _name: String,
    val alias: String,
    private val _columns: Array<String>
) {
    private val aliasToColumn = mutableMapOf<String, String>()
    private val aliasedColumns = mutableListOf<String>()

    init {
        for (column in _columns) {
            // With alias "u" and column "name", the key is "uname" and the select item is "u.name
            // as uname".
            val aliasKey = "$alias$column"
            aliasToColumn[aliasKey] = column
            aliasedColumns.add("$alias.$column as $aliasKey")
        }
    }

    /**
     * Any unknown key resolves to an empty string.
     */
    fun resolveColumn(columnWithAlias: String): String = aliasToColumn[columnWithAlias] ?: ""
    val aliasKeys: Array<String> get() = aliasToColumn.keys.toTypedArray()
    fun toFromClause(): String = "$_name as $alias"
    val aliasedColumnList: Array<String> get() = aliasedColumns.toTypedArray()
}
