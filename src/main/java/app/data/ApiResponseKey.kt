/*
 * Enumerates response field keys whose value is the constant name lowercased with Locale.ROOT.
 */
package app.data

import java.util.Locale

enum class ApiResponseKey : Keys.ValueProvider {
    CHAT,
    V2DISASTERS,
    GROUPS,
    MEMBERS,
    USER,
    ERROR,
    ERROR_CODE,
    ERROR_MESSAGE,
    ORIGIN_GID,
    ORIGIN_MID,
    REGION_STATE,
    PUSH_HISTORY,
    PUSH_HISTORIES,
    SEISMIC_INTENSITY,
    SPOT,
    SPOTS,
    APP_SETTING,
    SETTINGS,
    TYPE;

    /**
     * Digits and underscores pass through unchanged, so V2DISASTERS yields "v2disasters" and
     * ERROR_CODE yields "error_code".
     */
    override val value: String get() {
        return this.name.lowercase(Locale.ROOT)
    }
}
