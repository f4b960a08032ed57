/*
 * Finds the fragment added under the "SPLASH" tag, removes it through ShadowHelper when present,
 * and reports the splash dismiss transition with the caller's tag.
 */
package app.navigation

import app.event3.ScreenTransition
import app.util.ShadowHelper
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

object DismissSplashAction {
    @JvmStatic
    fun dismissSplash(activity: bMainActivity, param: Map<String, Any>?, tag: String) {
        val screenTag = "SPLASH"
        val fragment = activity.supportFragmentManager.findFragmentByTag(screenTag)
        if (fragment != null) {
            ShadowHelper.removeFragment(fragment, activity)
        }
        // This runs even when no splash fragment existed.
        activity.notifyScreenTransition(ScreenTransition.DISMISS_SPLASH.id, tag, null)
    }
}
