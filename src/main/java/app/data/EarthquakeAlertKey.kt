/*
 * Enumerates earthquake alert field keys; value lowercases each name with Locale.ROOT, so
 * ORIGIN_TIME_SEC becomes "origin_time_sec".
 */
package app.data

import java.util.Locale

enum class EarthquakeAlertKey : Keys.ValueProvider {
    ID,
    ALERT_CONTENTS,
    AREA_NAME,
    CANCELED,
    PRIRIVEL_AREA_CODE,
    CONTENTS,
    LOCATIONS,
    MAGNITUDE,
    SHAKING,
    TYPE,
    ORIGIN_TIME_SEC,
    GID,
    MID;

    override val value: String get() {
        return this.name.lowercase(Locale.ROOT)
    }
}
