/*
 * Opens the region-state detail screen, adding it through ShadowHelper.addFragment instead of a
 * direct transaction, under the tag DETAIL_REGION_STATE in base_frame.
 */
package app.navigation

import app.event3.ScreenTransition
import app.resource.ViewIds
import app.util.ShadowHelper
import app.regionstate.RegionStateDetailFragment
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

// Fragment add + showFrontFragment + performTransition

object RegionStateDetailNavigator {
    fun bMainActivity.openRegionStateDetail(param: Map<String, Any>?, inOut: String) {
        // A null param ends the call before the fragment is created or anything is reported.
        if (param == null) return
        val fragment = RegionStateDetailFragment.create(this@openRegionStateDetail, param)
        // The activity, tag and container id are all handed to ShadowHelper.
        ShadowHelper.addFragment(fragment, this@openRegionStateDetail, "DETAIL_REGION_STATE", ViewIds.base_frame)
        showFrontFragment()
        performTransition(ScreenTransition.PRESENT_REGION_STATE_DETAIL.id, inOut, null)
    }
}
