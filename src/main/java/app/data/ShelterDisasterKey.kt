/*
 * Enumerates shelter and disaster keys, each value being its lowercased name.
 */
package app.data

import java.util.Locale

/**
 * LAT and LATITUDE are separate keys, yielding "lat" and "latitude".
 */
enum class ShelterDisasterKey : Keys.ValueProvider {
    ID,
    NAME,
    DELUGE,
    EQ,
    FIRE,
    LANDSLIDE,
    LAT,
    LON,
    NOTSPECIFIED,
    OTHER,
    SCALE,
    STORMSURGE,
    TSUNAMI,
    TYPE,
    TYPE_CODE,
    VOLCANIC,
    WIND_FLOOD,
    LATITUDE,
    LONGITUDE,
    SHELTERS,
    ADDRESS,
    CAPACITY;

    override val value: String get() {
        return this.name.lowercase(Locale.ROOT)
    }
}
