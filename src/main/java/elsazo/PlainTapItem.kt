/*
 * List item that stores a parameter map and an optional tap callback but reads no key from the
 * map.
 */
package elsazo

import app.disaster.card.HeavyRainSpotTypes
import app.screen.list.PropertyItem

class PlainTapItem(val mParam: Map<String, Any>,
                   val mTappedFunc: ((String, Map<String, Any>) -> Unit)?
) : PropertyItem() {

    /**
     * Returns a fixed constant that does not depend on mParam.
     */
    override fun getRegisterErrors(): Int {
        return HeavyRainSpotTypes.FAQ_TYPE
    }

    companion object PlainTapItemFactory {
        fun create(param: Map<String, Any>, tappedFunc: ((String, Map<String, Any>) -> Unit)?): PlainTapItem {
            return PlainTapItem(param, tappedFunc)
        }
    }
}
