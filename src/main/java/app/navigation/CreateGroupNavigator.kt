/*
 * Dismisses the create-group screen as an extension on bMainActivity; param is never read.
 */
package app.navigation

import app.event3.ScreenTransition
import app.util.ShadowHelper
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

// Removes the CREATE_GROUP fragment via ShadowHelper, then performs the transition
object CreateGroupNavigator {
    fun bMainActivity.dismissCreateGroup(param: Map<String, Any>?, inOut: String) {
        val fragment = supportFragmentManager.findFragmentByTag("CREATE_GROUP")
        fragment?.let {
            ShadowHelper.removeFragment(it, this)
        }
        // Runs even when no CREATE_GROUP fragment was found, so DISMISS_CREATE_GROUP is reported
        // either way.
        performTransition(ScreenTransition.DISMISS_CREATE_GROUP.id, inOut, null)
    }
}
