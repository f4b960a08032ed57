/*
 * Carries a new marker list and a camera flag to the map fragment, where its RELOAD action leads
 * to redrawing.
 */
package app.map

import app.screen2.NavAction
import app.screen2.NavProperty

class ReloadProperty(var mID: Int,
                     var mIsCameraChange: Boolean,
                     var mMarkerProperties: List<MarkerProperties>): NavProperty() {

    companion object ReloadPropertyParser {
        fun parse(param: Map<String, Any?>): ReloadProperty {
            // A missing or non-list value gives an empty list, and the camera flag defaults to
            // true. Through type erasure the cast checks only that the value is a List and not its
            // elements; parse always sets mID to 0.
            val properties = param[MapItemKeys.reloadPropertiesKey] as? List<MarkerProperties> ?: emptyList()
            val cameraChange = param[MapItemKeys.reloadIsCameraUpdateKey] as? Boolean ?: true

            return ReloadProperty(0, cameraChange, properties)
        }
    }

    override val action: NavAction
        get() = NavAction.RELOAD
}
