/*
 * Carries spots to the spot list; its action is always SET_PRESENT_PARAMETER, which the presenter
 * turns into loading them.
 */
package spotlist

import app.model.Spot
import app.screen2.NavAction
import app.screen2.NavProperty

class SpotListProperty(var mSpotProperties: List<Spot> = listOf()) : NavProperty() {
    override val action: NavAction
        get() = NavAction.SET_PRESENT_PARAMETER

    val spots: List<Spot>
        get() = mSpotProperties
}
