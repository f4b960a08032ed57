/*
 * Single constant whose getValue returns its name lowercased under the device's default locale.
 */
package app.analytics3

import java.util.Locale

enum class ContentValueType {
    CONTENT_VALUE;

    fun getValue(): String {
        return name.lowercase(Locale.getDefault())
    }
}
