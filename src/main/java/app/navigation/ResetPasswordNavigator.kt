/*
 * Opens the reset-password screen: a ResetPasswordFragment built from the params is added to
 * base_frame tagged RESET_PASSWORD, then PRESENT_RESET_PASSWORD is reported.
 */
package app.navigation

import app.event3.ScreenTransition
import app.resetpassword.ResetPasswordFragment
import app.resource.ViewIds
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

// Fragment add + showFrontFragment + performTransition

object ResetPasswordNavigator {
    fun bMainActivity.openResetPassword(param: Map<String, Any>?, inOut: String) {
        // A null param ends the call before anything is created, added or reported.
        if (param == null) return
        this.supportFragmentManager.beginTransaction().apply {
            val fragment = ResetPasswordFragment.create(this@openResetPassword, param)
            add(ViewIds.base_frame, fragment, "RESET_PASSWORD")
            commit()
        }
        showFrontFragment()
        performTransition(ScreenTransition.PRESENT_RESET_PASSWORD.id, inOut, null)
    }
}
