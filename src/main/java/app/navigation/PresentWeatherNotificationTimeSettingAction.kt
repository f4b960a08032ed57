/*
 * Creates a WeatherNotificationTimeFragment from the activity and param and adds it to the base
 * frame under "WEATHER_NOTIFICATION_TIME_SETTING". It then calls showFrontFragment and reports the
 * present transition with the caller's tag.
 */
package app.navigation

import app.event3.ScreenTransition
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import app.resource.ViewIds
import app.weathernotification.timesetting.WeatherNotificationTimeFragment

object PresentWeatherNotificationTimeSettingAction {
    @JvmStatic
    fun presentWeatherNotificationTimeSetting(activity: bMainActivity, param: Map<String, Any>?, tag: String) {
        val screenTag = "WEATHER_NOTIFICATION_TIME_SETTING"
        val transaction = activity.supportFragmentManager.beginTransaction()
        val fragment = WeatherNotificationTimeFragment.create(activity, param)
        transaction.add(ViewIds.base_frame, fragment, screenTag)
        transaction.commit()
        activity.showFrontFragment()
        // The notice follows commit, which only schedules the transaction, so the fragment may not
        // be attached yet.
        activity.notifyScreenTransition(ScreenTransition.PRESENT_WEATHER_NOTIFICATION_TIME_SETTING.id, tag, null)
    }
}
