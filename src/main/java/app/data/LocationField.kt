package app.data

import java.util.Locale

enum class LocationField : Keys.ValueProvider {

    USER_ACTION,
    ACCURACY,
    LATITUDE,
    LONGITUDE,
    /**
     * GID stands for group ID; the key sent is "gid".
     */
    GID, // GroupId
    LEVEL,
    LOCATION,

    ;

    /**
     * Keys are the lowercased names, for example "user_action", using Locale.ROOT.
     */
    override val value: String get() {
        return this.name.lowercase(Locale.ROOT)
    }
}
