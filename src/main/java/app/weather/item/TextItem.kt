/*
 * Wraps a parameter map and tap callback as a list item whose text comes from "TEXT", reporting
 * NO_HEAVY_RAIN_VIEW_TYPE.
 */
package app.weather.item

import app.heavyrain.ValvoVelConstants
import app.screen.list.PropertyItem

class TextItem(
    private val mParam: Map<String,Any?>,
    val mTappedFunc: (String,Map<String,Any?>?) -> Unit,
): PropertyItem() {
    val onTapped get() = mTappedFunc
    /**
     * Null when the entry is missing or not a String.
     */
    val text = mParam["TEXT"] as? String
    override fun getRegisterErrors() = ValvoVelConstants.NO_HEAVY_RAIN_VIEW_TYPE

    companion object TextItemFactory {
        fun create(
            param: Map<String,Any?>,
            tappedFunc: (String,Map<String,Any?>?) -> Unit
        ) = TextItem(param,tappedFunc)
    }
}
