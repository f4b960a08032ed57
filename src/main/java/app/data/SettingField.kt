/*
 * Setting keys settings, type and value, lowercased with Locale.ROOT.
 */
package app.data

import java.util.Locale

enum class SettingField : Keys.ValueProvider {
    SETTINGS, TYPE, VALUE;

    override val value: String
        get() = name.lowercase(Locale.ROOT)
}
