/*
 * Opens the remove-account screen: a RemoveAccountFragment is added to base_frame tagged
 * REMOVE_ACCOUNT, then the activity refreshes its front fragment and reports
 * PRESENT_REMOVE_ACCOUNT.
 */
package app.navigation

import app.event3.ScreenTransition
import app.resource.ViewIds
import feature.removeaccount.RemoveAccountFragment
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

// Fragment add + showFrontFragment + performTransition

object RemoveAccountNavigator {
    fun bMainActivity.openRemoveAccount(param: Map<String, Any>?, inOut: String) {
        this.supportFragmentManager.beginTransaction().apply {
            // param is passed on unchecked, null included.
            val fragment = RemoveAccountFragment.create(this@openRemoveAccount, param)
            add(ViewIds.base_frame, fragment, "REMOVE_ACCOUNT")
            commit()
        }
        showFrontFragment()
        performTransition(ScreenTransition.PRESENT_REMOVE_ACCOUNT.id, inOut, null)
    }
}
