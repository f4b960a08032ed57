/*
 * Removes the fragment tagged "LOGIN" when present, then reports DISMISS_LOGIN with the caller's
 * tag in every case.
 */
package app.navigation

import app.event3.ScreenTransition
import app.util.ShadowHelper
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

fun bMainActivity.dismissLogin(param: Map<String, Any?>?, tag: String) {
    supportFragmentManager.findFragmentByTag("LOGIN")?.also {
        ShadowHelper.removeFragment(it, this@dismissLogin)
    }

    this@dismissLogin.notifyScreenTransition(ScreenTransition.DISMISS_LOGIN.id, tag, null)
}
