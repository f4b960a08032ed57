/*
 * Adds a ShelterDetailFragment built from param to base_frame under the tag "SHELTER_DETAIL",
 * calls showFrontFragment, then reports the PRESENT_DETAIL_SHELTER transition.
 */
package app.navigation

import app.event3.ScreenTransition
import app.resource.ViewIds
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import shelter.detail.ShelterDetailFragment

fun bMainActivity.presentShelterDetail(param: Map<String, Any?>?, tag: String) {
    // Without a param map the call returns before adding the fragment or reporting anything.
    param ?: return

    this@presentShelterDetail.supportFragmentManager.beginTransaction().apply {
        add(ViewIds.base_frame, ShelterDetailFragment.create(this@presentShelterDetail, param), "SHELTER_DETAIL")
        commit()
    }
    showFrontFragment()
    this@presentShelterDetail.notifyScreenTransition(ScreenTransition.PRESENT_DETAIL_SHELTER.id, tag, null)
}
