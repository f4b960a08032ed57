/*
 * Adds a LocationHistoryFragment built from param to base_frame under the tag "LOCATION_HISTORY",
 * calls showFrontFragment, then reports PRESENT_LOCATION_HISTORY. Null param is passed through to
 * create.
 */
package app.navigation

import app.event3.ScreenTransition
import app.locationhistory.LocationHistoryFragment
import app.resource.ViewIds
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

fun bMainActivity.presentLocationHistory(param: Map<String, Any>?, tag: String) {
    supportFragmentManager.beginTransaction().apply {
        add(ViewIds.base_frame, LocationHistoryFragment.create(this@presentLocationHistory, param), "LOCATION_HISTORY")
        commit()
    }

    showFrontFragment()

    this@presentLocationHistory.notifyScreenTransition(ScreenTransition.PRESENT_LOCATION_HISTORY.id, tag, null)
}
