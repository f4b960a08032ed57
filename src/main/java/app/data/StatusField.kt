/*
 * Status keys level, status and updated_at, lowercased in the default locale.
 */
package app.data

import java.util.Locale

enum class StatusField : Keys.ValueProvider {
    LEVEL, STATUS, UPDATED_AT;

    override val value: String
        get() = name.lowercase(Locale.getDefault())
}
