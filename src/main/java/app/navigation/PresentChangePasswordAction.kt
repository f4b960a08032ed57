/*
 * Shows the change-password screen. It adds the screen to the base frame under the tag
 * CHANGE_PASSWORD, commits, brings the front fragment forward, then reports
 * PRESENT_CHANGE_PASSWORD with the caller's tag.
 */
package app.navigation

import app.changepassword.ChangePasswordFragment
import app.event3.ScreenTransition
import app.resource.ViewIds
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

object PresentChangePasswordAction {
    @JvmStatic
    fun presentChangePassword(activity: bMainActivity, param: Map<String, Any>?, tag: String) {
        // ChangePasswordNavigator.dismissChangePassword looks the screen up under this tag.
        val transaction = activity.supportFragmentManager.beginTransaction()
        transaction.add(ViewIds.base_frame, ChangePasswordFragment.newInstance(activity, param), "CHANGE_PASSWORD")
        transaction.commit()
        activity.showFrontFragment()
        // The report carries no parameters; the caller's params go only to the new fragment.
        activity.notifyScreenTransition(ScreenTransition.PRESENT_CHANGE_PASSWORD.id, tag, null)
    }
}
