/*
 * Holds a title row for a property list. It reads a text resource id, a text string and a
 * background colour from a string-keyed map at construction.
 */
package app.listitem3

import app.screen.list.PropertyItem

class TitleItem(private val mParam: Map<String, Any?>, val mTappedFunc: ((String, Map<String, Any>) -> Unit)?) : PropertyItem() {
    /** The tap callback; a tap without parameters passes an empty map. */
    val tapListener: ((String, Map<String, Any>?) -> Unit)? =
        mTappedFunc?.let { tapped -> { code, parameter -> tapped(code, parameter ?: emptyMap()) } }

    /**
     * TEXT_ID and TEXT are read separately, so either one, both or neither may be set.
     */
    val textId     = mParam["TEXT_ID"] as? Int
    val text       = mParam["TEXT"] as? String     // text string
    val background = mParam["BACKGROUND"] as? Int   // background color

    override fun getRegisterErrors(): Int {
        return 10001
    }

    companion object Factory {
        val factory: Factory get() = this

        fun create(param: Map<String, Any?>, tappedFunc: ((String, Map<String, Any>) -> Unit)?) = TitleItem(param, tappedFunc)
    }
}
