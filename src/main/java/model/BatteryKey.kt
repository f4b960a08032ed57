package model

import app.data.Keys
import java.util.Locale

/**
 * Battery report body keys, each sent as its lowercased name ("level", "status").
 */
enum class BatteryKey : Keys.ValueProvider {
    LEVEL,
    STATUS;

    override val value: String
        get() = name.lowercase(Locale.ROOT)
}
