/*
 * Push field keys, where value lowercases the name with Locale.ROOT, so IS_READ gives "is_read"
 * whatever the device language.
 */
package app.data

import java.util.Locale

enum class PushField : Keys.ValueProvider {
    ID,
    USER_ID,
    PUSH_ID,
    TOPIC_NAME,
    NOTIFY_TYPE,
    ACTION_TYPE,
    ACTION_PARAM,
    TITLE,
    MESSAGE,
    CONTENT,
    IS_ALL,
    IS_READ,
    IS_ACTION,
    SEND_AT,
    EXPIRED_AT;

    override val value: String
        get() = name.lowercase(Locale.ROOT)
}
