/*
 * Adds a CybeVikFragment built from param to base_frame under the tag "SPOT_ADD", calls
 * showFrontFragment, then reports PRESENT_SPOT_ADD with the caller's tag.
 */
package app.navigation

import app.event3.ScreenTransition
import app.resource.ViewIds
import app.cybevik.CybeVikFragment
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

fun bMainActivity.presentCybeVik(param: Map<String, Any?>?, tag: String) {
    supportFragmentManager.beginTransaction().apply {
        add(ViewIds.base_frame, CybeVikFragment.newInstance(this@presentCybeVik, param), "SPOT_ADD")
        // commit schedules the add rather than running it at once, so the fragment may not be
        // attached yet when the next lines run.
        commit()
    }

    showFrontFragment()

    this@presentCybeVik.notifyScreenTransition(ScreenTransition.PRESENT_SPOT_ADD.id, tag, null)
}
