/*
 * Clears any TAB_FAMILY fragment with a plain FragmentManager transaction instead of ShadowHelper,
 * then reports SHOW_TAB_FAMILY; nothing is added.
 */
package app.navigation

import app.event3.ScreenTransition
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

// Removes the TAB_FAMILY fragment if present, then performs the transition

object ObvaRexNavigator {
    fun bMainActivity.showObvaRex(param: Map<String, Any>?, inOut: String) {
        val item = supportFragmentManager.findFragmentByTag("TAB_FAMILY")
        item?.let {
            supportFragmentManager.beginTransaction()
                .remove(it)
                .commit()
        }
        // Reported whether or not a TAB_FAMILY fragment existed.
        performTransition(ScreenTransition.SHOW_TAB_FAMILY.id, inOut, null)
    }
}
