/*
 * Lookup modes whose value is the name lowercased in the default locale.
 */
package app.data

import java.util.Locale

enum class LookupMode : Keys.ValueProvider {
    NEW, OLD, CODE;

    override val value: String
        get() = name.lowercase(Locale.getDefault())
}
