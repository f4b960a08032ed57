/*
 * Creates a WeatherNotificationSettingFragment from the activity and param and adds it to the base
 * frame under the "WEATHER_NOTIFICATION_SETTING" tag. It then calls showFrontFragment and reports
 * the matching present transition with the caller's tag.
 */
package app.navigation

import app.event3.ScreenTransition
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import app.resource.ViewIds
import weathernotification.WeatherNotificationSettingFragment

object PresentWeatherNotificationSettingAction {
    @JvmStatic
    fun presentWeatherNotificationSetting(activity: bMainActivity, param: Map<String, Any>?, tag: String) {
        val screenTag = "WEATHER_NOTIFICATION_SETTING"
        val transaction = activity.supportFragmentManager.beginTransaction()
        val fragment = WeatherNotificationSettingFragment.create(activity, param)
        // Existing fragments are kept, and the new one is added over them in the same frame.
        transaction.add(ViewIds.base_frame, fragment, screenTag)
        transaction.commit()
        activity.showFrontFragment()
        activity.notifyScreenTransition(ScreenTransition.PRESENT_WEATHER_NOTIFICATION_SETTING.id, tag, null)
    }
}
