/*
 * Reads a loosely typed parameter map once, at construction, into a WHERE clause with bound
 * values, an ORDER BY fragment and a row limit, all exposed read-only. The constructor is private,
 * so parse is the only entry point. Malformed entries are skipped rather than reported.
 */
package app.query

import java.util.Locale

private fun quoteIdentifier(name: String): String {
    return name.split('.').joinToString(".") { "\"" + it.replace("\"", "\"\"") + "\"" }
}

class QueryOptions {
    companion object Factory {
        fun parse(params: Map<String, Any?>?): QueryOptions {
            return QueryOptions(params)
        }
    }
    
    var queries: Pair<String, Array<String>>? = null
        private set
    var orderBy: String? = null
        private set
    var limit: Int? = null
        private set

    private val params: Map<String, Any?>?
    
    private constructor(params: Map<String, Any?>?){
        // This must be assigned before parseAll, because every builder reads params.
        this.params = params
        this.parseAll()
    }
    
    
    private fun buildOrderBy(): String? {
        var orderQueries = this@QueryOptions.params?.get("ORDER") as? List<Map<String, Any>> ?: return null
        if (orderQueries.isEmpty())
            return null
        
        var actualQueryClauses: String? = null
        for (orderQuery in orderQueries) {
            // Entries without a string column are skipped. Any direction other than ASC or DESC,
            // after trimming and uppercasing, becomes empty, so only those two keywords reach the
            // SQL. For example, [{name, " desc"}, {id}] gives "name" DESC,"id" with a trailing
            // space.
            val columnName = quoteIdentifier(orderQuery["ORDER_COLUMN"] as? String ?: continue)
            val requestedDirection = (orderQuery["ORDER_DIRECTION"] as? String ?: "").trim().uppercase(Locale.ROOT)
            val orderDirection = if (requestedDirection == "ASC" || requestedDirection == "DESC") requestedDirection else ""

            if (actualQueryClauses == null) {
                actualQueryClauses = "$columnName ${orderDirection}"
            } else {
                actualQueryClauses += ",${columnName} ${orderDirection}"
            }
        }

        return actualQueryClauses

    }
    
    private fun buildQueries(): Pair<String, Array<String>>? {
        var queries = this@QueryOptions.params?.get("QUERIES") as? List<Map<String, Any>> ?: return null
        if (queries.isEmpty())
            return null
        
        var actualQueryClauses: String? = null
        var actualQueryValues: Array<String>? = null
        for (query in queries) {
            // Entries with a missing or unknown condition name, or ones create rejects, are
            // skipped. If all are skipped, the result is null.
            val queryColumn = query["QUERY_CONDITION"] as? String ?: continue
            val queryOperator = Operator.fromName(queryColumn) ?: continue
            val params = queryOperator.create(query) ?: continue
            val whereClause = params.first
            val values = params.second
            if (actualQueryClauses != null && actualQueryValues != null) {
                // Clauses are joined with AND, and values are appended in the same order so they
                // line up with the placeholders. For example, EQ a=1 followed by IN b=[2,3] gives
                // "a" = ? AND "b" in (? ,? ) with ["1","2","3"].
                actualQueryClauses += " AND $whereClause"
                actualQueryValues += values
            } else {
                actualQueryValues = values
                actualQueryClauses = whereClause
            }
        }
        if (actualQueryClauses == null || actualQueryValues == null)
            return null
        return Pair(actualQueryClauses, actualQueryValues)
    }

    private fun parseLimit(): Int? {
        // Only a boxed Int is accepted. A Long or the string "10" yields null.
        return this@QueryOptions.params?.get("LIMIT") as? Int
    }


    private fun parseAll() {
        this.queries = buildQueries()
        this.orderBy = buildOrderBy()
        this.limit = parseLimit()
    }
}
