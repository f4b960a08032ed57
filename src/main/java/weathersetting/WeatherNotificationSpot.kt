package weathersetting

import app.data.DefaultSettingKeys.NotificationTime
import app.screen.list.PropertyItem

/**
 * One spot row of the weather notification settings (view type 0): the spot id and name, its
 * notification time and whether weather notifications are on.
 */
class WeatherNotificationSpot(
    param: Map<String, Any?>,
    val listener: ((String, Map<String, Any>?) -> Unit)?
) : PropertyItem() {
    val spotId = param["ID"] as? String
    val spotName = param["TEXT"]?.toString()
    val notificationTime = param["WEATHER_NOTIFICATION_TIME"] as? NotificationTime
    val enabled = param["ENABLED"] as? Boolean

    override fun getRegisterErrors(): Int = 0

    object Creator {
        fun create(param: Map<String, Any?>, tappedFunc: ((String, Map<String, Any>) -> Unit)?) =
            WeatherNotificationSpot(param, tappedFunc?.let { func -> { type, data -> func(type, data ?: emptyMap()) } })
    }

    companion object {
        val creator = Creator
    }
}
