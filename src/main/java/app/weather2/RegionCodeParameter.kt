/*
 * Navigation property that carries a region code, always with action SET_PRESENT_PARAMETER.
 */
package app.weather2

import app.screen2.NavAction
import app.screen2.NavProperty

class RegionCodeParameter(val regionCode:String) : NavProperty()
{
    override val action: NavAction get() = NavAction.SET_PRESENT_PARAMETER
}
