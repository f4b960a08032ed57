/*
 * Maps condition names to SQL comparison operators and turns option maps into parameterized WHERE
 * fragments or join conditions. Plain comparisons produce "column op ?" with one bound value as a
 * string. IN hands off to InListCondition, which emits one placeholder per list element. Column
 * names are quoted segment by segment, so "users.name" becomes "users"."name", and an embedded
 * double quote is doubled.
 */
package app.query

import java.util.Locale

private fun quoteIdentifier(name: String): String {
    return name.split('.').joinToString(".") { "\"" + it.replace("\"", "\"\"") + "\"" }
}

enum class Operator(val value: String, val func: ((Map<String, Any>?) -> Pair<String, Array<String>>?)?) {
    EQ("=", null),
    NEQ("!=", null),
    GT(">", null),
    GTE(">=", null),
    LT("<", null),
    LTE("<=", null),
    IN("in", InListCondition);

    companion object {
        /**
         * Matches the constant's name, such as "GTE", not its symbol ">=", and is case-sensitive.
         * An unknown name yields null.
         */
        fun fromName(name: String): Operator? {
            for (op in values()) {
                if (op.name == name)
                    return op
            }
            return null
        }
    }

    /**
     * The IN function takes precedence over the generic path. For example, EQ with QUERY_COLUMN
     * "age" and QUERY_VALUE 30 gives "age" = ? with ["30"]. A missing column or value yields null.
     */
    internal fun create(options: Map<String, Any>?): Pair<String, Array<String>>? {
        if (options == null)
            return null

        if (this.func != null) {
            return this.func.invoke(options)
        }

        val queryColumn = quoteIdentifier(options["QUERY_COLUMN"] as? String ?: return null)
        val queryValue = options["QUERY_VALUE"] ?: return null
        return Pair("${queryColumn} ${this.value} ?", arrayOf(queryValue.toString()))
    }

    /**
     * For example, EQ with JOIN_COLUMN_LEFT "a.id" and JOIN_COLUMN_RIGHT "b.id" gives "a"."id" =
     * "b"."id". No values are bound.
     */
    internal fun createJoin(options: Map<String, Any>?): String? {
        if (options == null)
            return null

        val queryColumnLeft = quoteIdentifier(options["JOIN_COLUMN_LEFT"] as? String ?: return null)
        val queryColumnRight = quoteIdentifier(options["JOIN_COLUMN_RIGHT"] as? String ?: return null)
        return "${queryColumnLeft} ${this.value} ${queryColumnRight}"
    }

    internal object InListCondition : Function1<Map<String, Any>?, Pair<String, Array<String>>?> {
        override fun invoke(options: Map<String, Any>?) : Pair<String, Array<String>>? {
            if (options == null)
                return null

            val queryColumn = quoteIdentifier(options["QUERY_COLUMN"] as? String ?: return null)
            // Each element is stringified in list order, and every element must be non-null for
            // the !! below.
            val queryValueArray = options["QUERY_VALUE"] as? List<*> ?: return null

            // One "?" placeholder per value, leading comma stripped below
            var actualClause = StringBuilder()
            for (val0 in queryValueArray) {
                actualClause.append(",? ")
            }
            // For [1, 2] the builder holds ",? ,? ". Dropping the first comma leaves "? ,? ", so
            // the result is "id" in (? ,? ).
            val placeholders = String.format(Locale.getDefault(), "%1\$s in (%2\$s)", queryColumn, actualClause.toString().drop(1))
            var actualValues = Array<String>(0) { "" }
            for (val0 in queryValueArray) {
                actualValues += val0!!.toString()
            }
            return Pair(placeholders, actualValues)
        }
    }

}
