/*
 * Adds an InformationDetailFragment to base_frame under the tag "INFORMATION_DETAIL", calls
 * showFrontFragment, then reports PRESENT_INFORMATION_DETAIL with the caller's tag.
 */
package app.navigation

import app.event3.ScreenTransition
import app.infodetail.InformationDetailFragment
import app.resource.ViewIds
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

fun bMainActivity.presentInformationDetail(param: Map<String, Any?>?, tag: String) {
    // A null param ends the call with no fragment added and no transition reported.
    param ?: return

    this@presentInformationDetail.supportFragmentManager.beginTransaction().apply {
        // The cast only changes the static type; map values are not checked at runtime.
        add(
            ViewIds.base_frame, InformationDetailFragment.create(this@presentInformationDetail, param as Map<String, Any>?), "INFORMATION_DETAIL"
        )
        commit()
    }
    showFrontFragment()
    this@presentInformationDetail.notifyScreenTransition(ScreenTransition.PRESENT_INFORMATION_DETAIL.id, tag, null)
}
