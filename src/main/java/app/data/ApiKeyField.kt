/*
 * Supplies the single key KEY, lowercased using the default locale.
 */
package app.data

import java.util.Locale

enum class ApiKeyField: Keys.ValueProvider {
    KEY;

    override val value: String
        get() = name.lowercase(Locale.getDefault())
}
