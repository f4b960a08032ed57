/*
 * Creates a SettingNotificationFragment from the activity and param and adds it to the base frame
 * under the "NOTIFICATION_SETTING" tag. It then calls showFrontFragment and reports
 * PRESENT_NOTIFICATION_SETTING with the caller's tag.
 */
package app.navigation

import app.event3.ScreenTransition
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import app.notificationsetting.SettingNotificationFragment
import app.resource.ViewIds

object PresentNotificationSettingAction {
    @JvmStatic
    fun presentNotificationSetting(activity: bMainActivity, param: Map<String, Any>?, tag: String) {
        val screenTag = "NOTIFICATION_SETTING"
        val transaction = activity.supportFragmentManager.beginTransaction()
        // param is passed through as given, including null, and nothing here checks it.
        val fragment = SettingNotificationFragment.create(activity, param)
        transaction.add(ViewIds.base_frame, fragment, screenTag)
        transaction.commit()
        activity.showFrontFragment()
        activity.notifyScreenTransition(ScreenTransition.PRESENT_NOTIFICATION_SETTING.id, tag, null)
    }
}
