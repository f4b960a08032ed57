/*
 * Screen and tag keys, whose value is the name lowercased in the default locale.
 */
package app.data

import java.util.Locale

enum class ScreenTagField : Keys.ValueProvider {
    SCREEN, TAG;

    override val value: String
        get() = name.lowercase(Locale.getDefault())
}
