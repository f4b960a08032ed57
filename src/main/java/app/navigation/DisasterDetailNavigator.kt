package app.navigation

import app.disaster.detail2.DisasterDetailFragment
import app.event3.ScreenTransition
import app.resource.ViewIds
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

// Fragment add + showFrontFragment + performTransition

object DisasterDetailNavigator {
    /**
     * Opens the disaster-detail screen: a DisasterDetailFragment is added to base_frame tagged
     * DISASTER_DETAIL, then PRESENT_DISASTER_DETAIL is reported.
     */
    fun bMainActivity.openDisasterDetail(param: Map<String, Any>?, inOut: String) {
        this.supportFragmentManager.beginTransaction().apply {
            // param reaches create unchecked, so a null map is passed on as null.
            val fragment = DisasterDetailFragment.create(this@openDisasterDetail, param)
            add(ViewIds.base_frame, fragment, "DISASTER_DETAIL")
            commit()
        }
        showFrontFragment()
        performTransition(ScreenTransition.PRESENT_DISASTER_DETAIL.id, inOut, null)
    }
}
