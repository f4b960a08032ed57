/*
 * Removes the fragment tagged "SELECT_LIST" through ShadowHelper if the fragment manager holds
 * one, then notifies the activity of the dismiss transition using the caller's tag.
 */
package app.navigation

import app.event3.ScreenTransition
import app.util.ShadowHelper
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

object DismissSelectListAction {
    @JvmStatic
    fun dismissSelectList(activity: bMainActivity, param: Map<String, Any>?, tag: String) {
        val screenTag = "SELECT_LIST"
        val fragment = activity.supportFragmentManager.findFragmentByTag(screenTag)
        // A missing fragment is skipped without error.
        if (fragment != null) {
            ShadowHelper.removeFragment(fragment, activity)
        }
        activity.notifyScreenTransition(ScreenTransition.DISMISS_SELECT_LIST.id, tag, null)
    }
}
