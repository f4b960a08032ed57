/*
 * Shows the purchase screen. The fragment is added to the base frame under the tag PURCHASE and
 * shown in front, and PRESENT_PURCHASE is reported with the caller's tag and no parameters.
 */
package app.navigation

import app.event3.ScreenTransition
import app.purchase.PurchaseFragment
import app.resource.ViewIds
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

object PresentPurchaseAction {
    @JvmStatic
    fun presentPurchase(activity: bMainActivity, param: Map<String, Any>?, tag: String) {
        // The group and the reason (PURCHASE_GROUP_ID, PURCHASE_REASON_TYPE) are handed on as given.
        val transaction = activity.supportFragmentManager.beginTransaction()
        transaction.add(ViewIds.base_frame, PurchaseFragment.create(activity, param), "PURCHASE")
        transaction.commit()
        activity.showFrontFragment()
        activity.notifyScreenTransition(ScreenTransition.PRESENT_PURCHASE.id, tag, null)
    }
}
