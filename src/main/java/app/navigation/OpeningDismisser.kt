/*
 * Removes the fragment tagged "OPENING" if it exists, then reports DISMISS_OPENING with the
 * caller's tag even when nothing was found.
 */
package app.navigation

import app.event3.ScreenTransition
import app.util.ShadowHelper
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

fun bMainActivity.dismissOpening(param: Map<String, Any>?, tag: String) {
    supportFragmentManager.findFragmentByTag("OPENING")?.also {
        ShadowHelper.removeFragment(it, this@dismissOpening)
    }

    this@dismissOpening.notifyScreenTransition(ScreenTransition.DISMISS_OPENING.id, tag, null)
}
