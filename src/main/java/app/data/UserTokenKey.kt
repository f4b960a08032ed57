/*
 * Enumerates token field keys; value lowercases each name with Locale.ROOT, so
 * NEED_COMPLETE_CALLBACK becomes "need_complete_callback".
 */
package app.data

import java.util.Locale

enum class UserTokenKey : Keys.ValueProvider {
    TOKEN,
    USER_ID,
    CURRENT_COUNT,
    CREATED_AT,
    UPDATED_AT,
    DATA,
    EXPIRED_AT,
    NEED_COMPLETE_CALLBACK,
    AD_ID;

    override val value: String get() {
        return this.name.lowercase(Locale.ROOT)
    }
}
