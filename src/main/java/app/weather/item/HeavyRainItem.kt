/*
 * Wraps a parameter map and tap callback as a list item exposing the "HEAVY_RAIN" entry, and
 * reports HEAVY_RAIN_VIEW_TYPE from getRegisterErrors.
 */
package app.weather.item

import app.heavyrain.ValvoVelConstants
import app.model.HeavyRainRecord
import app.screen.list.PropertyItem

class HeavyRainItem(
    private val mParam: Map<String,Any?>,
    val mTappedFunc: (String,Map<String,Any?>?) -> Unit,
): PropertyItem() {
    val onTapped get() = mTappedFunc
    /**
     * Read once at construction; null if the entry is absent or not a HeavyRainRecord.
     */
    val heavyRain = mParam["HEAVY_RAIN"] as? HeavyRainRecord
    override fun getRegisterErrors() = ValvoVelConstants.HEAVY_RAIN_VIEW_TYPE

    companion object HeavyRainItemFactory {
        fun create(
            param: Map<String,Any?>,
            tappedFunc: (String,Map<String,Any?>?) -> Unit
        ) = HeavyRainItem(param,tappedFunc)
    }
}
