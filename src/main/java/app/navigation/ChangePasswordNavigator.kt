/*
 * Dismisses the change-password screen as an extension on bMainActivity; param is never read.
 */
package app.navigation

import app.event3.ScreenTransition
import app.util.ShadowHelper
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

// Removes the CHANGE_PASSWORD fragment via ShadowHelper, then performs the transition

object ChangePasswordNavigator {
    fun bMainActivity.dismissChangePassword(param: Map<String, Any>?, inOut: String) {
        val fragment = supportFragmentManager.findFragmentByTag("CHANGE_PASSWORD")
        fragment?.let {
            ShadowHelper.removeFragment(it, this)
        }
        // Runs even when no CHANGE_PASSWORD fragment was found, so DISMISS_CHANGE_PASSWORD is
        // reported either way.
        performTransition(ScreenTransition.DISMISS_CHANGE_PASSWORD.id, inOut, null)
    }
}
