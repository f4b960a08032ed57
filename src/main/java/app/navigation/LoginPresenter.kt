/*
 * Adds a LoginFragment to base_frame under the tag "LOGIN", matching the tag dismissLogin searches
 * for. It then calls showFrontFragment and reports PRESENT_LOGIN.
 */
package app.navigation

import app.event3.ScreenTransition
import app.login2.LoginFragment
import app.resource.ViewIds
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

fun bMainActivity.presentLogin(param: Map<String, Any>?, tag: String) {
    supportFragmentManager.beginTransaction().apply {
        add(ViewIds.base_frame, LoginFragment.create(this@presentLogin, param), "LOGIN")
        commit()
    }

    showFrontFragment()

    this@presentLogin.notifyScreenTransition(ScreenTransition.PRESENT_LOGIN.id, tag, null)
}
