/*
 * Lists the alert data keys; each key string is the constant name lowercased with Locale.ROOT, so
 * DATE_TIME gives "date_time".
 */
package app.data

import java.util.Locale

enum class AlertField: Keys.ValueProvider{
    LATEST,
    HEAVY_RAIN_RISKS,
    ID,
    DATE_TIME, //時間
    AREA_RISKS,
    GROUPS,
    GID,
    MEMBERS,
    MID,
    LOCATION, //位置
    CREATED_AT;

    override val value: String
        get() = name.lowercase(Locale.ROOT)
}
