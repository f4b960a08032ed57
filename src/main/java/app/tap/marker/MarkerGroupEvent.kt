/*
 * Wraps a parameter map and tap callback as a list item, taking an optional Group from the "GROUP"
 * key and reporting ZentaNorSpotConfig.groupType as its type.
 */
package app.tap.marker

import app.model.Group
import app.screen.list.PropertyItem
import app.weirdo.spot.ZentaNorSpotConfig

class MarkerGroupEvent(private val mParam: Map<String, Any?>, val mTappedFunc:(String, Map<String, Any?>)->Unit) : PropertyItem() {
    /**
     * Read once at construction, so later map edits do not update it; a missing or non-Group value
     * leaves null.
     */
    var group: Group? = mParam["GROUP"] as? Group

    /**
     * Typed through ZentaNorSpotConfig, unlike GroupEvent, which uses DisasterSpotListConfig.
     */
    override fun getRegisterErrors() = ZentaNorSpotConfig.groupType

    companion object Factory{
        fun create(param: Map<String, Any?>, tappedFunc:(String, Map<String, Any?>)->Unit): MarkerGroupEvent {
            return MarkerGroupEvent(param, tappedFunc)
        }
    }
}
