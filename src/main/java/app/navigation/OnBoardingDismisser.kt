/*
 * Removes the fragment tagged "ON_BOARD", the tag presentOnBoarding uses, if one is found. It then
 * reports DISMISS_ON_BOARDING with the caller's tag regardless.
 */
package app.navigation

import app.event3.ScreenTransition
import app.util.ShadowHelper
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

fun bMainActivity.dismissOnBoarding(param: Map<String, Any?>?, tag: String) {
    supportFragmentManager.findFragmentByTag("ON_BOARD")?.also {
        ShadowHelper.removeFragment(it, this@dismissOnBoarding)
    }

    this@dismissOnBoarding.notifyScreenTransition(ScreenTransition.DISMISS_ON_BOARDING.id, tag, null)
}
