/*
 * Wraps a parameter map and an optional tap callback in a PropertyItem, extracting Int text and
 * description values, a nested button map, a URL and its color once at construction;
 * getRegisterErrors reports AboutItems.viewType.
 */
package app.text.params

import about.AboutItems
import app.screen.list.PropertyItem

class TextParams(
    mParam: Map<String, Any?>,
    mTappedFunc: ((String, Map<String, Any?>) -> Unit)?
) : PropertyItem() {

    val params: Map<String, Any?> = mParam
    val onTapped: ((String, Map<String, Any?>) -> Unit)? = mTappedFunc
    val text: Int? = mParam["TEXT"] as? Int
    val description: Int? = mParam["DESCRIPTION"] as? Int
    /**
     * Erasure means only the Map type is checked, not its key or value types; a missing entry
     * gives null.
     */
    val buttonParameter: Map<String, Any?>? = mParam["BUTTON_PARAMETER"] as? Map<String, Any?>
    val url: String? = mParam["URL"] as? String
    val urlColor: Int? = mParam["URL_COLOR"] as? Int

    companion object FACTORY {
        fun create(param: Map<String, Any?>, tappedFunc: ((String, Map<String, Any?>) -> Unit)?): TextParams {
            return TextParams(param, tappedFunc)
        }
    }

    override fun getRegisterErrors(): Int =
        AboutItems.viewType
}
