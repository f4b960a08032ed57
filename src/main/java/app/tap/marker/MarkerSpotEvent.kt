/*
 * Wraps a parameter map and tap callback as a list item, taking an optional Group and Spot from
 * fixed keys and reporting ZentaNorSpotConfig.notSavedSpotType as its type.
 */
package app.tap.marker

import app.model.Group
import app.model.Spot
import app.screen.list.PropertyItem
import app.weirdo.spot.ZentaNorSpotConfig

class MarkerSpotEvent(private val mParam: Map<String, Any?>, val mTappedFunc:(String, Map<String, Any?>)->Unit) : PropertyItem() {
    /**
     * Each field is null when its key is missing or holds another type.
     */
    var group: Group? = mParam["GROUP"] as? Group
    var spot: Spot? = mParam["SPOT"] as? Spot

    override fun getRegisterErrors() = ZentaNorSpotConfig.notSavedSpotType

    companion object Factory{
        fun create(param: Map<String, Any?>, tappedFunc:(String, Map<String, Any?>)->Unit): MarkerSpotEvent {
            return MarkerSpotEvent(param, tappedFunc)
        }
    }
}
