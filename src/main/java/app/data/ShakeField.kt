/*
 * Shake field keys, where value lowercases the name with Locale.ROOT, so MAX_SHAKE gives
 * "max_shake".
 */
package app.data

import java.util.Locale

enum class ShakeField : Keys.ValueProvider {
    SEISMIC_INTENSITY,
    ID, SEND_TIME_SEC,
    ORIGIN_TIME_SEC,
    SHAKE_LIST, MAX_SHAKE,
    CODE, SHAKE, NAME,
    LATITUDE, LONGITUDE;

    override val value: String
        get() = name.lowercase(Locale.ROOT)
}
