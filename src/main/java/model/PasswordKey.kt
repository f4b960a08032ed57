package model

import app.data.Keys
import java.util.Locale

/**
 * Password change body keys, each sent as its lowercased name ("old", "new").
 */
enum class PasswordKey : Keys.ValueProvider {
    OLD,
    NEW;

    override val value: String
        get() = name.lowercase(Locale.ROOT)
}
