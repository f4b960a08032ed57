/*
 * Adds a DisasterTabFragment built from the activity and param on top of the base frame under
 * "TAB_DISASTER". It then calls showFrontFragment and reports PRESENT_TAB_DISASTER with the
 * caller's tag.
 */
package app.navigation

import disaster2.DisasterTabFragment
import app.event3.ScreenTransition
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import app.resource.ViewIds

object PresentTabDisasterAction {
    @JvmStatic
    fun presentTabDisaster(activity: bMainActivity, param: Map<String, Any>?, tag: String) {
        val screenTag = "TAB_DISASTER"
        val transaction = activity.supportFragmentManager.beginTransaction()
        // Nothing is removed first, so the tab stacks over whatever screen is showing.
        val fragment = DisasterTabFragment.create(activity, param)
        transaction.add(ViewIds.base_frame, fragment, screenTag)
        transaction.commit()
        activity.showFrontFragment()
        activity.notifyScreenTransition(ScreenTransition.PRESENT_TAB_DISASTER.id, tag, null)
    }
}
