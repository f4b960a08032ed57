/*
 * Looks up the fragment tagged "RESET_PASSWORD". If it is found, ShadowHelper removes it. The
 * dismiss transition is then reported with the caller's tag.
 */
package app.navigation

import app.event3.ScreenTransition
import app.util.ShadowHelper
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

object DismissResetPasswordAction {
    @JvmStatic
    fun dismissResetPassword(activity: bMainActivity, param: Map<String, Any>?, tag: String) {
        val screenTag = "RESET_PASSWORD"
        val fragment = activity.supportFragmentManager.findFragmentByTag(screenTag)
        if (fragment != null) {
            ShadowHelper.removeFragment(fragment, activity)
        }
        // This notice is sent whether or not a fragment was found.
        activity.notifyScreenTransition(ScreenTransition.DISMISS_RESET_PASSWORD.id, tag, null)
    }
}
