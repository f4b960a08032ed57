/*
 * Names the invite keys; INVITE_CODE, for example, gives "invite_code".
 */
package app.data

import java.util.Locale

enum class InviteField : Keys.ValueProvider {
    CODE,
    GID,
    TYPE,
    INVITE_CODE;

    override val value: String
        get() = name.lowercase(Locale.ROOT)
}
