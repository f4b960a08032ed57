/*
 * Wraps a parameter map and tap callback as a list item that extracts no fields and reports
 * ZentaNorSpotConfig.noSpotType as its type.
 */
package app.tap.marker

import app.screen.list.PropertyItem
import app.weirdo.spot.ZentaNorSpotConfig

class MarkerTapEvent(private val mParam: Map<String, Any?>, val mTappedFunc:(String, Map<String, Any?>)->Unit) : PropertyItem() {
    override fun getRegisterErrors() = ZentaNorSpotConfig.noSpotType

    companion object Factory{
        fun create(param: Map<String, Any?>, tappedFunc:(String, Map<String, Any?>)->Unit): MarkerTapEvent {
            return MarkerTapEvent(param, tappedFunc)
        }
    }
}
