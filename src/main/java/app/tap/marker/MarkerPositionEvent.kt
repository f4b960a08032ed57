/*
 * Wraps a parameter map and tap callback as a list item, pulling a location, group, distance and
 * spot from fixed keys and reporting ZentaNorSpotConfig.spotType as its type.
 */
package app.tap.marker

import app.model.Group
import app.model.Spot
import app.model.UserLocation
import app.screen.list.PropertyItem
import app.weirdo.spot.ZentaNorSpotConfig

class MarkerPositionEvent(private val mParam: Map<String, Any?>, val mTappedFunc:(String, Map<String, Any?>)->Unit) : PropertyItem() {
    var position: UserLocation? = mParam["POSITION"] as? UserLocation
    var group: Group? = mParam["GROUP"] as? Group
    /**
     * Only a boxed Double passes the safe cast, so a Float 1.5f or an Int 2 under "DISTANCE"
     * leaves null.
     */
    var distance: Double? = mParam["DISTANCE"] as? Double
    var spot: Spot? = mParam["SPOT"] as? Spot

    override fun getRegisterErrors() = ZentaNorSpotConfig.spotType

    companion object Factory{
        fun create(param: Map<String, Any?>, tappedFunc:(String, Map<String, Any?>)->Unit): MarkerPositionEvent {
            return MarkerPositionEvent(param, tappedFunc)
        }
    }
}
