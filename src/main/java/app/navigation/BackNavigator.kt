/*
 * Steps back one screen: FragmentHelper picks the front fragment from the manager's list,
 * ShadowHelper is given it, and the activity then refreshes its front fragment and reports
 * BACK_SCREEN.
 */
package app.navigation

import app.event3.ScreenTransition
import app.helper.FragmentHelper
import app.util.ShadowHelper
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

// Removes the front fragment + showFrontFragment + performTransition

object BackNavigator {
    fun bMainActivity.goBack(param: Map<String, Any>?, inOut: String) {
        // With no fragments, or when FragmentHelper returns null, the call ends before any removal
        // or transition.
        if (supportFragmentManager.fragments.isEmpty()) {
            return
        }
        val frags = this.supportFragmentManager.fragments
        val frontFragment = FragmentHelper.findLastFragment(frags)
            ?: return
        ShadowHelper.removeFragment(frontFragment, this@goBack)

        showFrontFragment()
        performTransition(ScreenTransition.BACK_SCREEN.id, inOut, null)
    }
}
