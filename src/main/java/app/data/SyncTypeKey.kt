/*
 * One key; value lowercases its name with the default locale.
 */
package app.data

import java.util.Locale

enum class SyncTypeKey : Keys.ValueProvider {
    NEED_SYNC_GROUP;

    override val value: String get() {
        return this.name.lowercase(Locale.getDefault())
    }
}
