/*
 * Shows the password reissue screen. The fragment is added to the base frame and committed, the
 * front fragment is brought forward, and PRESENT_RE_ISSUE is reported with the caller's tag.
 */
package app.navigation

import app.event3.ScreenTransition
import app.reissue.ReissuePasswordFragment
import app.resource.ViewIds
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

object PresentReIssueAction {
    @JvmStatic
    fun presentReIssue(activity: bMainActivity, param: Map<String, Any>?, tag: String) {
        // dismissReIssue looks the screen up under this tag; EXEC_AFTER_TYPE is handed on as given.
        val transaction = activity.supportFragmentManager.beginTransaction()
        transaction.add(ViewIds.base_frame, ReissuePasswordFragment.create(activity, param), "RE_ISSUE")
        transaction.commit()
        activity.showFrontFragment()
        // The report carries no parameters of its own.
        activity.notifyScreenTransition(ScreenTransition.PRESENT_RE_ISSUE.id, tag, null)
    }
}
