/*
 * Navigation property carrying a group and member ID, always with action SET_PRESENT_PARAMETER.
 */
package app.spot2

import app.screen2.NavAction
import app.screen2.NavProperty

class GroupMemberProperty(val mGroupID: String, val mMemberID: String) : NavProperty() {
    override val action: NavAction
        get() = NavAction.SET_PRESENT_PARAMETER
}
