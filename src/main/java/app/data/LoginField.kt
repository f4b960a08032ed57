package app.data

import java.util.Locale

enum class LoginField: Keys.ValueProvider{
    SUGOTOKU_ID,
    PASSWORD,
    UID,
    TOKEN_STR,
    CONTRACT_STATE {
        // このキーだけ名前と異なる値を使う
        override val value: String
            get() = "state"
    };

    /**
     * Keys are the constant name lowercased with Locale.ROOT, so SUGOTOKU_ID maps to
     * "sugotoku_id".
     */
    override val value: String
        get() = name.lowercase(Locale.ROOT)
}
