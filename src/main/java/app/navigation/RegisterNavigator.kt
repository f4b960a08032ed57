/*
 * Opens the register screen: a RegisterFragment built from the params is added to base_frame
 * tagged REGISTER, then PRESENT_REGISTER is reported.
 */
package app.navigation

import app.event3.ScreenTransition
import app.register.RegisterFragment
import app.resource.ViewIds
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

// Fragment add + showFrontFragment + performTransition

object RegisterNavigator {
    fun bMainActivity.openRegister(param: Map<String, Any>?, inOut: String) {
        this.supportFragmentManager.beginTransaction().apply {
            // param is passed on unchecked, null included.
            val fragment = RegisterFragment.create(this@openRegister, param)
            add(ViewIds.base_frame, fragment, "REGISTER")
            commit()
        }
        showFrontFragment()
        performTransition(ScreenTransition.PRESENT_REGISTER.id, inOut, null)
    }
}
