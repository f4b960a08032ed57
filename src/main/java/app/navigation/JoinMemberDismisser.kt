/*
 * Removes the fragment tagged "JOIN_MEMBER" if one exists, then reports DISMISS_JOIN_MEMBER with
 * the caller's tag even when nothing was removed.
 */
package app.navigation

import app.event3.ScreenTransition
import app.util.ShadowHelper
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

fun bMainActivity.dismissJoinMember(param: Map<String, Any?>?, tag: String) {
    supportFragmentManager.findFragmentByTag("JOIN_MEMBER")?.also {
        ShadowHelper.removeFragment(it, this@dismissJoinMember)
    }

    this@dismissJoinMember.notifyScreenTransition(ScreenTransition.DISMISS_JOIN_MEMBER.id, tag, null)
}
