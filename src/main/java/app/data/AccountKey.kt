/*
 * Enumerates account field keys; each constant's value is its name lowercased with Locale.ROOT, so
 * EMAIL_VALIDATED gives "email_validated".
 */
package app.data

import java.util.Locale

enum class AccountKey : Keys.ValueProvider {
    UID,
    PASSWORD,
    EMAIL,
    EMAIL_VALIDATED,
    TOKEN_STR,
    GROUPS,
    STATUS,
    LOCATION,
    MESSAGE,
    SETTINGS,
    DEVELOPER_PAYLOAD,
    ACCOUNT_TYPE,
    FORCE_REMOVE;

    override val value: String get() {
        return this.name.lowercase(Locale.ROOT)
    }
}
