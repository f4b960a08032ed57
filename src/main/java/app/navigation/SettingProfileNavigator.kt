/*
 * Dismisses the profile-setting screen as an extension on bMainActivity; param is never read.
 */
package app.navigation

import app.event3.ScreenTransition
import app.util.ShadowHelper
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

// Removes the SETTING_PROFILE fragment via ShadowHelper, then performs the transition

object SettingProfileNavigator {
    fun bMainActivity.dismissSettingProfile(param: Map<String, Any>?, inOut: String) {
        val fragment = supportFragmentManager.findFragmentByTag("SETTING_PROFILE")
        fragment?.let {
            ShadowHelper.removeFragment(it, this)
        }
        // Runs even when no SETTING_PROFILE fragment was found, so DISMISS_SETTING_PROFILE is
        // reported either way.
        performTransition(ScreenTransition.DISMISS_SETTING_PROFILE.id, inOut, null)
    }
}
