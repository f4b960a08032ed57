/*
 * Lists keys for tracker parameters: tracker instance, screen, event, user, group, category and
 * content.
 */
package app.analytics3

enum class TrackerParamKey {
    TrackerInstance,
    ScreenName,
    ScreenClassName,
    EventName,
    EventType,
    UserId,
    GroupId,
    Category,
    ContentValue,
}
