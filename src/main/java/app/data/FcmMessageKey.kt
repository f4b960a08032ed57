/*
 * Enumerates message field keys, exposed through Keys.ValueProvider as lowercased constant names.
 */
package app.data

import java.util.Locale

enum class FcmMessageKey : Keys.ValueProvider {
    CLICK_ACTION,
    CONTENT_AVAILABLE,
    NOTIFICATION,
    PRIORITY,
    TO,
    DATA,
    CLEAR_DATA,
    TITLE,
    BODY,
    MESSAGE,
    NOTIFICATION_TITLE,
    NOTIFICATION_BODY,
    GID,
    HEAVY_RAIN_RISK_ID,
    NEED_SYNC_FULL,
    IS_SILENT;

    /**
     * Locale.ROOT gives the same output on every device: IS_SILENT yields "is_silent".
     */
    override val value: String get() {
        return this.name.lowercase(Locale.ROOT)
    }
}
