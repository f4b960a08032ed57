/*
 * Push types, each with the string id it is known by; TopicNames.PushCategory takes several of its
 * values from these ids.
 */
package app.data

enum class PushType(val id: String) {
    CHAT_PUSH("chatPush"),
    NOTIFY_EXPIRED("notifyExpired"),
    REQUEST_UPDATE_LOCATION("requestUpdateLocation"),
    WEATHER_DAILY_REGION("weatherDailyRegion"),
    MARKET_COMMUNICATION("marketCommunication"),
    HEAVY_RAIN_RISK("COHeavyRainRisk"),
    WEIRDO_INFO("weirdoInfo"),
    LAUNCH_APP("launchApp"),
    GV_D_POINT_NOT_EARNED("evraBexNotEarned"),;
}
