/*
 * Clears fragments off the top until the "TAB_FAMILY" fragment is found. It then adds a
 * DisasterTabFragment under "TAB_DISASTER" and reports the notification-specific transition.
 */
package app.navigation

import disaster2.DisasterTabFragment
import app.event3.ScreenTransition
import app.util.ShadowHelper
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import app.resource.ViewIds
import app.helper.FragmentHelper

object PresentTabDisasterFromNotificationAction {
    @JvmStatic
    fun presentTabDisasterFromNotification(activity: bMainActivity, param: Map<String, Any>?, tag: String) {
        // A null param returns before any fragment is removed.
        if (param == null) return
        // Remove fragments from the top until the family tab is on top
        var i = activity.supportFragmentManager.fragments.size
        while (i > 0) {
            val fragment = FragmentHelper.findLastFragment(activity.supportFragmentManager.fragments) ?: return
            if (fragment.tag == "TAB_FAMILY") {
                break
            }
            // i counts down from the starting fragment count and is never re-read. So with three
            // fragments and no family tab, two are removed, the third check returns, and nothing
            // is presented. With no fragments at all, the loop is skipped and the tab is added
            // directly.
            if (i <= 1) return
            ShadowHelper.removeFragment(fragment, activity)
            i--
        }
        val screenTag = "TAB_DISASTER"
        val transaction = activity.supportFragmentManager.beginTransaction()
        val fragment = DisasterTabFragment.create(activity, param)
        transaction.add(ViewIds.base_frame, fragment, screenTag)
        transaction.commit()
        activity.showFrontFragment()
        activity.notifyScreenTransition(ScreenTransition.PRESENT_TAB_DISASTER_FROM_NOTIFICATION.id, tag, null)
    }
}
