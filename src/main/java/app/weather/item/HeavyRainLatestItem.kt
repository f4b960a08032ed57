/*
 * Wraps a parameter map and tap callback as a list item exposing the "HEAVY_RAIN_LATEST" entry,
 * and reports HEAVY_RAIN_LATEST_VIEW_TYPE from getRegisterErrors.
 */
package app.weather.item

import app.heavyrain.ValvoVelConstants
import app.model.HeavyRainLatest
import app.screen.list.PropertyItem

class HeavyRainLatestItem(
    private val mParam: Map<String,Any?>,
    val mTappedFunc: (String, Map<String, Any?>?) -> Unit,
): PropertyItem() {
    /**
     * Hands out the constructor callback unchanged; the item itself never invokes it.
     */
    val onTapped get() = mTappedFunc
    /**
     * Null if the entry is absent or is not a HeavyRainLatest.
     */
    val heavyRainLatest = mParam["HEAVY_RAIN_LATEST"] as? HeavyRainLatest
    override fun getRegisterErrors() = ValvoVelConstants.HEAVY_RAIN_LATEST_VIEW_TYPE

    companion object HeavyRainLatestItemFactory {
        fun create(
            param: Map<String,Any?>,
            tappedFunc: (String,Map<String,Any?>?) -> Unit
        ) = HeavyRainLatestItem(param,tappedFunc)
    }
}
