/*
 * Wraps a parameter map and tap callback as a list item whose text comes from the "TEXT" entry,
 * reporting SECTION_TITLE_VIEW_TYPE from getRegisterErrors.
 */
package app.weather.item

import app.heavyrain.ValvoVelConstants
import app.screen.list.PropertyItem

class FooterTextItem(
    private val mParam: Map<String,Any?>,
    val mTappedFunc: (String, Map<String, Any?>?) -> Unit,
): PropertyItem() {
    val onTapped get() = mTappedFunc
    /**
     * Null when the entry is missing or not a String.
     */
    val text = mParam["TEXT"] as? String
    override fun getRegisterErrors() = ValvoVelConstants.SECTION_TITLE_VIEW_TYPE

    companion object FooterTextItemFactory {
        fun create(
            param: Map<String,Any?>,
            tappedFunc: (String, Map<String, Any?>?) -> Unit
        ) = FooterTextItem(param,tappedFunc)
    }

}
