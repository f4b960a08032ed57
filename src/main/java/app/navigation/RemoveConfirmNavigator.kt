/*
 * Opens the remove-confirm screen: a RemoveConfirmFragment is added to base_frame tagged
 * REMOVE_CONFIRM, then PRESENT_REMOVE_CONFIRM is reported.
 */
package app.navigation

import app.event3.ScreenTransition
import app.removeaccount.RemoveConfirmFragment
import app.resource.ViewIds
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

// Fragment add + showFrontFragment + performTransition

object RemoveConfirmNavigator {
    fun bMainActivity.openRemoveConfirm(param: Map<String, Any>?, inOut: String) {
        this.supportFragmentManager.beginTransaction().apply {
            // param is passed on unchecked, null included.
            val fragment = RemoveConfirmFragment.create(this@openRemoveConfirm, param)
            add(ViewIds.base_frame, fragment, "REMOVE_CONFIRM")
            commit()
        }
        showFrontFragment()
        performTransition(ScreenTransition.PRESENT_REMOVE_CONFIRM.id, inOut, null)
    }
}
