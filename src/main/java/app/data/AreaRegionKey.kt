/*
 * Enumerates area and region field keys, each exposing its lowercased constant name as value
 * through Keys.ValueProvider.
 */
package app.data

import java.util.Locale

enum class AreaRegionKey : Keys.ValueProvider {
    ID,
    UID,
    GID,
    NAME,
    SAFETY_STATUS,
    SHARE_LEVEL,
    PREF_CODE,
    REGION_CODE,
    AREA_CODE,
    AIC_CODE,
    LATITUDE,
    LONGITUDE,
    PREF,
    CITY,
    AREA,
    BLOCK;

    /**
     * PREF_CODE maps to "pref_code".
     */
    override val value: String get() {
        return this.name.lowercase(Locale.ROOT)
    }
}
