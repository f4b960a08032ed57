/*
 * Adds a HereButtonFragment built from param to base_frame under the tag "HERE_BUTTON", calls
 * showFrontFragment, then reports PRESENT_HERE_BUTTON with the caller's tag. A null param is
 * passed through to newInstance.
 */
package app.navigation

import app.event3.ScreenTransition
import app.herebutton.HereButtonFragment
import app.resource.ViewIds
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

fun bMainActivity.presentHereButton(param: Map<String, Any>?, tag: String) {
    supportFragmentManager.beginTransaction().apply {
        add(ViewIds.base_frame, HereButtonFragment.newInstance(this@presentHereButton, param), "HERE_BUTTON")
        commit()
    }

    showFrontFragment()

    this@presentHereButton.notifyScreenTransition(ScreenTransition.PRESENT_HERE_BUTTON.id, tag, null)
}
