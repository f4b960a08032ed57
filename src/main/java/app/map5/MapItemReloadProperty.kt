/*
 * Carries a reload request for the map item, a camera-change flag and an optional spot, tagged
 * with the RELOAD action so MapItemFragment.onProperty accepts it.
 */
package app.map5

import app.model.Spot
import app.screen2.NavAction
import app.screen2.NavProperty

class MapItemReloadProperty(
    var mID: Int,
    var mIsCameraChange: Boolean,
    var mSpot: Spot?
) : NavProperty() {
    override val action: NavAction
        get() = NavAction.RELOAD

    companion object Parser {
        fun parse(param: Map<String, Any>): MapItemReloadProperty {
            val spot = param[MapItemReloadConfig.spotReloadKey] as? Spot
            // A missing or non-Boolean value defaults to true, so the camera moves unless false is
            // passed; parse always sets mID to 0.
            val cameraUpdate = param[MapItemReloadConfig.cameraUpdateKey] as? Boolean ?: true

            return MapItemReloadProperty(
                0,
                cameraUpdate,
                spot
            )
        }
    }
}
