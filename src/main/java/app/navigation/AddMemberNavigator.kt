/*
 * Dismisses the add-member screen as an extension on bMainActivity; param is never read.
 */
package app.navigation

import app.event3.ScreenTransition
import app.util.ShadowHelper
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

// Removes the ADD_MEMBER fragment via ShadowHelper, then performs the transition

object AddMemberNavigator {
    fun bMainActivity.dismissAddMember(param: Map<String, Any>?, inOut: String) {
        val fragment = supportFragmentManager.findFragmentByTag("ADD_MEMBER")
        fragment?.let {
            ShadowHelper.removeFragment(it, this)
        }
        // Runs even when no ADD_MEMBER fragment was found, so DISMISS_ADD_MEMBER is reported
        // either way.
        performTransition(ScreenTransition.DISMISS_ADD_MEMBER.id, inOut, null)
    }
}
