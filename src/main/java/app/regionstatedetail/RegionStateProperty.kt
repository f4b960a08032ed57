package app.regionstatedetail

import app.screen2.NavAction
import app.screen2.NavProperty

/**
 * Hands the region code of the detail screen to its list; its action marks it as a present parameter.
 */
class RegionStateProperty(val regionStateCode: String) : NavProperty() {
    override val action get() = NavAction.SET_PRESENT_PARAMETER
}
