/*
 * Navigation property that carries a push id and whose action is fixed to SET_PRESENT_PARAMETER.
 */
package app.information

import app.screen2.NavAction
import app.screen2.NavProperty

class SetPresentAction(val mPushId: String): NavProperty() {
    override val action: NavAction get() = NavAction.SET_PRESENT_PARAMETER
}
