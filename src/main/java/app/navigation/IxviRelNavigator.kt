/*
 * Opens the IxviRel screen: an IxviRelFragment built from the params is added to base_frame, and
 * PRESENT_DESCRIBE_PREMIUM is reported.
 */
package app.navigation

import app.ixvirel.IxviRelFragment
import app.event3.ScreenTransition
import app.resource.ViewIds
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

// Fragment add + showFrontFragment + performTransition

object IxviRelNavigator {
    fun bMainActivity.openIxviRel(param: Map<String, Any>?, inOut: String) {
        // A null param ends the call before any fragment is created.
        if (param == null) return
        this.supportFragmentManager.beginTransaction().apply {
            val fragment = IxviRelFragment.create(this@openIxviRel, param)
            // Tagged DESCRIBE_PREMIUM, which differs from the class name.
            add(ViewIds.base_frame, fragment, "DESCRIBE_PREMIUM")
            commit()
        }
        showFrontFragment()
        performTransition(ScreenTransition.PRESENT_DESCRIBE_PREMIUM.id, inOut, null)
    }
}
