/*
 * Adds a LocateMemberFragment built from param to base_frame under the tag "LOCATE_MEMBER", calls
 * showFrontFragment, then reports PRESENT_LOCATE_MEMBER.
 */
package app.navigation

import app.event3.ScreenTransition
import app.findme.LocateMemberFragment
import app.resource.ViewIds
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

fun bMainActivity.presentLocateMember(param: Map<String, Any?>?, tag: String) {
    // A null param returns early, so neither the fragment nor the event is produced.
    param ?: return

    this@presentLocateMember.supportFragmentManager.beginTransaction().apply {
        add(ViewIds.base_frame, LocateMemberFragment.newInstance(this@presentLocateMember, param), "LOCATE_MEMBER")
        commit()
    }
    showFrontFragment()
    this@presentLocateMember.notifyScreenTransition(ScreenTransition.PRESENT_LOCATE_MEMBER.id, tag, null)
}
