package database.join

/**
 * Fixes the main table and the join list of a JoinTable from constructor arguments.
 */
class SimpleJoinTable(_mainTable: Table, _subTables: List<JoinClause>) : JoinTable() {
    override val mainTable: Table = _mainTable
    override val subTables: List<JoinClause> = _subTables
}
