/*
 * Removes the fragment tagged "TAB_FAMILY", the tag PresentTabFamilyAction assigns, through
 * ShadowHelper when present, then reports the dismiss transition with the caller's tag.
 */
package app.navigation

import app.event3.ScreenTransition
import app.util.ShadowHelper
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

object DismissTabFamilyAction {
    @JvmStatic
    fun dismissTabFamily(activity: bMainActivity, param: Map<String, Any>?, tag: String) {
        val screenTag = "TAB_FAMILY"
        val fragment = activity.supportFragmentManager.findFragmentByTag(screenTag)
        // If there is no such fragment, only the notice below is sent.
        if (fragment != null) {
            ShadowHelper.removeFragment(fragment, activity)
        }
        activity.notifyScreenTransition(ScreenTransition.DISMISS_TAB_FAMILY.id, tag, null)
    }
}
