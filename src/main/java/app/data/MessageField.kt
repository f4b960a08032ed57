package app.data

import java.util.Locale

/**
 * Parameter keys for messages; each key is its enum name in lowercase, e.g. GROUP_ID gives
 * "group_id".
 */
enum class MessageField : Keys.ValueProvider {
    ID,
    GROUP_ID,
    GROUP_ID_LIST,
    TYPE,
    MESSAGE,
    LATITUDE,
    LONGITUDE,
    ACTION,
    MESSAGES,
    MESSAGE_IDS_FOR_ADD,
    MESSAGE_IDS_FOR_REMOVE,
    ASSIGN_CURSOR,
    IS_LATEST,
    NEW_CREATED_AT,
    OLD_CREATED_AT;

    /**
     * Lowercasing uses Locale.ROOT, so the result is the same whatever the device language.
     */
    override val value: String
        get() = name.lowercase(Locale.ROOT)
}
