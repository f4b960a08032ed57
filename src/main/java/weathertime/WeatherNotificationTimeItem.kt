package weathertime

import app.data.DefaultSettingKeys.NotificationTime
import app.screen.list.PropertyItem

/**
 * One selectable time row of the weather notification time setting (view type 0); checked marks
 * the spot's current time.
 */
class WeatherNotificationTimeItem(
    param: Map<String, Any?>,
    val listener: ((String, Map<String, Any>?) -> Unit)?
) : PropertyItem() {
    val time = param["WEATHER_NOTIFICATION_TIME"] as? NotificationTime
    val spotId = param["SPOT_ID"] as? String
    val checked = param["IS_CHECKED"] as? Boolean ?: false

    override fun getRegisterErrors(): Int = 0

    companion object {
        fun create(param: Map<String, Any?>, tappedFunc: ((String, Map<String, Any?>) -> Unit)?) =
            WeatherNotificationTimeItem(param, tappedFunc?.let { func -> { type, data -> func(type, data ?: emptyMap()) } })
    }
}
