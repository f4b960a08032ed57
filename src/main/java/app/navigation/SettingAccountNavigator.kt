/*
 * Clears any SETTING_ACCOUNT fragment with a plain FragmentManager transaction instead of
 * ShadowHelper, then reports SHOW_SETTING_ACCOUNT; param is never read.
 */
package app.navigation

import app.event3.ScreenTransition
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

// Removes the SETTING_ACCOUNT fragment if present, then performs the transition

object SettingAccountNavigator {
    fun bMainActivity.showSettingAccount(param: Map<String, Any>?, inOut: String) {
        val item = supportFragmentManager.findFragmentByTag("SETTING_ACCOUNT")
        item?.let {
            supportFragmentManager.beginTransaction()
                .remove(it)
                .commit()
        }
        // Reported whether or not the fragment existed.
        performTransition(ScreenTransition.SHOW_SETTING_ACCOUNT.id, inOut, null)
    }
}
