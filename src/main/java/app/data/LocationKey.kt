/*
 * Two location keys, each exposed as its lowercased name, such as "is_initial_get".
 */
package app.data

import java.util.Locale

enum class LocationKey : Keys.ValueProvider {

    VALUE,
    IS_INITIAL_GET,

    ;

    override val value: String get() {
        return this.name.lowercase(Locale.ROOT)
    }
}
