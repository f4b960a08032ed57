/*
 * Reload navigation property that holds a group id and a member list; create() builds one from a
 * parameter map.
 */
package app.members

import app.locatemember.LocateMemberConfig
import app.model.Member
import app.screen2.NavAction
import app.screen2.NavProperty

class MemberListAction(mID: Int, mMembers: List<Member>?) : NavProperty() {
    override val action = NavAction.RELOAD
    var groupId = mID
    var members = mMembers
    companion object {
        fun create(param: Map<String, Any>) : MemberListAction {
            // A missing value, or one that is not a List, falls back to an empty list.
            val array = param[LocateMemberConfig.RELOAD_ACTION] as? List<Member> ?: listOf<Member>()
            return MemberListAction(
                0,
                array
            )
        }
    }
}
