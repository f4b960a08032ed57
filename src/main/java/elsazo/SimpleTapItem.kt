/*
 * List item that keeps a parameter map and an optional tap callback as given, reading no keys from
 * the map.
 */
package elsazo

import app.disaster.card.HeavyRainSpotTypes
import app.screen.list.PropertyItem

class SimpleTapItem(val mParam: Map<String, Any>,
                    val mTappedFunc: ((String, Map<String, Any>) -> Unit)?
) : PropertyItem(){

    /**
     * Returns the same constant for every instance, whatever mParam holds.
     */
    override fun getRegisterErrors(): Int {
        return HeavyRainSpotTypes.NO_SPOT_TYPE
    }

    companion object SimpleTapItemFactory {
        fun create(param: Map<String, Any>, tappedFunc: ((String, Map<String, Any>) -> Unit)?): SimpleTapItem {
            return SimpleTapItem(param, tappedFunc)
        }
    }
}
