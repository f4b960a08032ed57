/*
 * Opens the heavy-rain detail screen: a HeavyRainDetailFragment is added to base_frame, and
 * PRESENT_SYMELIN is reported.
 */
package app.navigation

import app.event3.ScreenTransition
import app.heavyrain.detail.HeavyRainDetailFragment
import app.resource.ViewIds
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

// Fragment add + showFrontFragment + performTransition
object HeavyRainDetailNavigator {
    fun bMainActivity.openHeavyRainDetail(param: Map<String, Any>?, inOut: String) {
        this.supportFragmentManager.beginTransaction().apply {
            val fragment = HeavyRainDetailFragment.create(this@openHeavyRainDetail, param)
            // The tag is SYMELIN, so any lookup of this fragment by tag has to use SYMELIN.
            add(ViewIds.base_frame, fragment, "SYMELIN")
            commit()
        }
        showFrontFragment()
        performTransition(ScreenTransition.PRESENT_SYMELIN.id, inOut, null)
    }
}
