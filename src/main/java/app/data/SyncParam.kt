/*
 * Sync parameter keys, lowercased with Locale.ROOT, so DATA_TYPE gives "data_type".
 */
package app.data

import java.util.Locale

enum class SyncParam : Keys.ValueProvider {
    CURSOR, DATA_ARRAY, DATA_TYPE, ENTITY_ID, ENTITY_TYPE, PARENT_ID;

    override val value: String
        get() = name.lowercase(Locale.ROOT)
}
