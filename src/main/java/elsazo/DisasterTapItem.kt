/*
 * List item that wraps a parameter map and an optional tap callback. It pulls a spot, a heavy-rain
 * probability and three text fields out of that map by key.
 */
package elsazo

import app.disaster.card.HeavyRainSpotTypes
import app.helper.DurationUtil.HeavyRainProb
import app.model.Spot
import app.screen.list.PropertyItem

class DisasterTapItem(val mParam: Map<String, Any>,
                      val mTappedFunc: ((String, Map<String, Any>) -> Unit)?
) : PropertyItem() {

    /**
     * Each of these fields uses a safe cast, so a missing key or a value of another type yields
     * null instead of throwing.
     */
    var spot = mParam["SPOT"] as? Spot
    var heavyRain = mParam["HEAVY_RAIN"] as? HeavyRainProb
    var sediment = mParam["SEDIMENT"] as? String
    var flood = mParam["FLOOD"] as? String
    var inundation = mParam["INUNDATION"] as? String

    override fun getRegisterErrors(): Int {
        return HeavyRainSpotTypes.SPOT_TYPE
    }

    companion object DisasterTapItemFactory {
        fun create(param: Map<String, Any>, tappedFunc: ((String, Map<String, Any>) -> Unit)?): DisasterTapItem {
            return DisasterTapItem(param, tappedFunc)
        }
    }
}
