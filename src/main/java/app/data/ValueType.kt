/*
 * Each constant's value is its name lowercased in the default locale, so OS gives "os".
 */
package app.data

import java.util.Locale

enum class ValueType: Keys.ValueProvider {
    REASONS, OS,
    ;

    override val value: String
        get() {
            return name.lowercase(Locale.getDefault())
        }
}
