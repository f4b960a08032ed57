/*
 * Clears any existing LOGIN fragment with a plain FragmentManager transaction instead of
 * ShadowHelper, then reports SHOW_LOGIN; nothing is added.
 */
package app.navigation

import app.event3.ScreenTransition
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

// Removes the LOGIN fragment if present, then performs the transition

object LoginNavigator {
    fun bMainActivity.showLogin(param: Map<String, Any>?, inOut: String) {
        val item = supportFragmentManager.findFragmentByTag("LOGIN")
        item?.let {
            supportFragmentManager.beginTransaction()
                .remove(it)
                .commit()
        }
        // Reported whether or not a LOGIN fragment existed.
        performTransition(ScreenTransition.SHOW_LOGIN.id, inOut, null)
    }
}
