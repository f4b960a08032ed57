/*
 * Two analytics actions, with ids such as "AnalyticsEvent.SEND_SCREEN".
 */
package app.event3

// Analytics
enum class AnalyticsEvent {
    SEND_EVENT,
    SEND_SCREEN;
    val id get() = AnalyticsEvent::class.simpleName + "." + this.name
}
