/*
 * Enumerates push notification field keys, each mapped by value to its name lowercased with
 * Locale.ROOT, for example SENDER_NAME to "sender_name".
 */
package app.data

import java.util.Locale

enum class PushNotificationKey : Keys.ValueProvider {
    GID,
    MESSAGE,
    MESSAGES,
    PUSH_TYPE,
    TOPIC,
    TOPIC_ID,
    BADGE,
    ICON,
    SOUND,
    TITLE,
    BODY,
    TYPE,
    PLATFORM,
    SEND_TYPE,
    SENDER_NAME,
    REGION_CODE;

    override val value: String get() {
        return this.name.lowercase(Locale.ROOT)
    }
}
