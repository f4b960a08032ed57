/*
 * Builds a DaldaZoFragment from the activity and param, adds it over the base frame under the
 * "USEFUL_LINK" tag, calls showFrontFragment and reports PRESENT_USEFUL_LINK with the caller's
 * tag.
 */
package app.navigation

import app.event3.ScreenTransition
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import app.weblink.DaldaZoFragment
import app.resource.ViewIds

object PresentDaldaZoAction {
    @JvmStatic
    fun presentDaldaZo(activity: bMainActivity, param: Map<String, Any>?, tag: String) {
        // Any lookup by findFragmentByTag must use this exact string to find the screen.
        val screenTag = "USEFUL_LINK"
        val transaction = activity.supportFragmentManager.beginTransaction()
        val fragment = DaldaZoFragment.create(activity, param)
        transaction.add(ViewIds.base_frame, fragment, screenTag)
        transaction.commit()
        activity.showFrontFragment()
        activity.notifyScreenTransition(ScreenTransition.PRESENT_USEFUL_LINK.id, tag, null)
    }
}
