package app.weathernotification

import app.data.DefaultSettingKeys.NotificationTime
import app.screen2.NavAction
import app.screen2.NavProperty

/** Hands the spot and its current notification time to the time list (SET_PRESENT_PARAMETER). */
class SpotTimeParameter(val spotId: String, val selectedTime: NotificationTime?) : NavProperty() {
    override val action: NavAction
        get() = NavAction.SET_PRESENT_PARAMETER
}
