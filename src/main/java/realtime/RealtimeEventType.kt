/*
 * Lists realtime event kinds; each constant's @Json name equals its value string, so Moshi and
 * code reading value both use the same text.
 */
package realtime

import com.squareup.moshi.Json

internal enum class RealtimeEventType(
    val value: String
) {
    @Json(name = "message")
    MESSAGE(value = "message"),

    @Json(name = "activity")
    ACTIVITY(value = "activity"),

    @Json(name = "conversation:added")
    CONVERSATION_ADDED(value = "conversation:added"),

    @Json(name = "conversation:removed")
    CONVERSATION_REMOVED(value = "conversation:removed"),

    @Json(name = "user:merge")
    USER_MERGE(value = "user:merge"),

    @Json(name = "upload:failed")
    UPLOAD_FAILED(value = "upload:failed"),

    /**
     * Matches only the literal name unknown in JSON.
     */
    @Json(name = "unknown")
    UNKNOWN(value = "unknown")
}
