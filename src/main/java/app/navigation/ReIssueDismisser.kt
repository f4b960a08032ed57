/*
 * Removes the fragment tagged "RE_ISSUE" if one exists, then reports DISMISS_RE_ISSUE with the
 * caller's tag in every case.
 */
package app.navigation

import app.event3.ScreenTransition
import app.util.ShadowHelper
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

fun bMainActivity.dismissReIssue(param: Map<String, Any?>?, tag: String) {
    supportFragmentManager.findFragmentByTag("RE_ISSUE")?.also {
        ShadowHelper.removeFragment(it, this@dismissReIssue)
    }

    this@dismissReIssue.notifyScreenTransition(ScreenTransition.DISMISS_RE_ISSUE.id, tag, null)
}
