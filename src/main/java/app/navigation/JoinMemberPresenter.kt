/*
 * Adds a JoinMemberFragment to base_frame under the tag "JOIN_MEMBER", which dismissJoinMember
 * looks up. It then calls showFrontFragment and reports PRESENT_JOIN_MEMBER with the caller's tag.
 */
package app.navigation

import app.event3.ScreenTransition
import app.resource.ViewIds
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import joinmember.JoinMemberFragment

fun bMainActivity.presentJoinMember(param: Map<String, Any?>?, tag: String) {
    supportFragmentManager.beginTransaction().apply {
        add(ViewIds.base_frame, JoinMemberFragment.create(this@presentJoinMember, param), "JOIN_MEMBER")
        commit()
    }

    showFrontFragment()

    this@presentJoinMember.notifyScreenTransition(ScreenTransition.PRESENT_JOIN_MEMBER.id, tag, null)
}
