/*
 * Destinations to hand off to: apps such as browser, map or phone, then settings screens for
 * battery, location and notifications.
 */
package app.event3

enum class ExternalLinkAction {
    BROWSER,
    MAP,
    LINE,
    PHONE,
    MAIL,
    GOOGLE_PLAY,
    PHOTO_LIBRARY,

    REGISTER_IGNORE_BATTERY_OPTIMIZE,
    SETTING_IGNORE_BATTERY_OPTIMIZE,
    SETTING_LOCATION_ENABLED,
    SETTING_PERMIT_LOCATION,
    SETTING_NOTIFICATION
    ;
    val id get() = ExternalLinkAction::class.simpleName + "." + this.name
}
