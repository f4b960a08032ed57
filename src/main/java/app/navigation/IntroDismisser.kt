/*
 * Removes the fragment tagged "INTRO" when it exists, then reports DISMISS_INTRO with the caller's
 * tag in every case.
 */
package app.navigation

import app.event3.ScreenTransition
import app.util.ShadowHelper
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

fun bMainActivity.dismissIntro(param: Map<String, Any?>?, tag: String) {
    supportFragmentManager.findFragmentByTag("INTRO")?.also {
        ShadowHelper.removeFragment(it, this@dismissIntro)
    }

    this@dismissIntro.notifyScreenTransition(ScreenTransition.DISMISS_INTRO.id, tag, null)
}
