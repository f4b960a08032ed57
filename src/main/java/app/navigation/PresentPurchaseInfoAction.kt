/*
 * Shows the purchase information screen. It adds the screen to the base frame under the tag
 * PURCHASE_INFORMATION, brings it forward, then reports PRESENT_PURCHASE_INFO with the caller's
 * tag.
 */
package app.navigation

import app.event3.ScreenTransition
import app.purchase2.PurchaseInformationFragment
import app.resource.ViewIds
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

object PresentPurchaseInfoAction {
    @JvmStatic
    fun presentPurchaseInfo(activity: bMainActivity, param: Map<String, Any>?, tag: String) {
        val transaction = activity.supportFragmentManager.beginTransaction()
        // The caller's params go to the fragment unchanged.
        transaction.add(ViewIds.base_frame, PurchaseInformationFragment.create(activity, param), "PURCHASE_INFORMATION")
        transaction.commit()
        activity.showFrontFragment()
        activity.notifyScreenTransition(ScreenTransition.PRESENT_PURCHASE_INFO.id, tag, null)
    }
}
