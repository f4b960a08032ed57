/*
 * Wraps a parameter map and tap callback as a list item whose text comes from "TEXT", reporting
 * NOTIFICATION_HISTORY_EXPLAIN_VIEW_TYPE from getRegisterErrors.
 */
package app.weather.item

import app.heavyrain.ValvoVelConstants
import app.screen.list.PropertyItem

class SubtextItem(
    private val mParam: Map<String,Any?>,
    val mTappedFunc: (String,Map<String,Any?>?) -> Unit,
): PropertyItem() {
    val onTapped get() = mTappedFunc
    /**
     * Null when the entry is missing or not a String.
     */
    val text = mParam["TEXT"] as? String
    override fun getRegisterErrors() = ValvoVelConstants.NOTIFICATION_HISTORY_EXPLAIN_VIEW_TYPE

    companion object SubtextItemFactory {
        fun create(
            param: Map<String,Any?>,
            tappedFunc: (String,Map<String,Any?>?) -> Unit
        ) = SubtextItem(param,tappedFunc)
    }
}
