/*
 * Navigation property carrying a group ID and an Int description value; its action is always
 * SET_PRESENT_PARAMETER.
 */
package app.purchase.list

import app.screen2.NavAction
import app.screen2.NavProperty

class GroupDescriptionParameter(
    val groupID: String,
    val descriptionText: Int
) : NavProperty() {

    override val action: NavAction
        get() = NavAction.SET_PRESENT_PARAMETER

}
