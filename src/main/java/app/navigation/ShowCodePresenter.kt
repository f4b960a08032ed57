/*
 * Adds a ShowCodeFragment built from param to base_frame under the tag "SHOW_CODE", calls
 * showFrontFragment, then reports PRESENT_SHOW_CODE with the caller's tag.
 */
package app.navigation

import app.event3.ScreenTransition
import app.resource.ViewIds
import app.showcode.ShowCodeFragment
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

fun bMainActivity.presentShowCode(param: Map<String, Any?>?, tag: String) {
    // A null param returns early; past this point the cast below only changes the static type.
    param ?: return

    this@presentShowCode.supportFragmentManager.beginTransaction().apply {
        add(ViewIds.base_frame, ShowCodeFragment.create(this@presentShowCode, param as Map<String, Any>?), "SHOW_CODE")
        commit()
    }
    showFrontFragment()
    this@presentShowCode.notifyScreenTransition(ScreenTransition.PRESENT_SHOW_CODE.id, tag, null)
}
