/*
 * Two keys whose value lowercases the constant name using the default locale.
 */
package app.data

import java.util.Locale

enum class StatusTypeKey : Keys.ValueProvider {
    TYPE,
    STATUS;

    override val value: String get() {
        return this.name.lowercase(Locale.getDefault())
    }
}
