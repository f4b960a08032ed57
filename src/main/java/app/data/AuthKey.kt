/*
 * Auth keys whose value is the lowercased name, e.g. GID gives "gid".
 */
package app.data

import java.util.Locale

enum class AuthKey : Keys.ValueProvider {
    GID, PID, NONCE;

    override val value: String
        get() = name.lowercase(Locale.getDefault())
}
