/*
 * Holds a text row for a property list. Its text and image are read as Int values from a
 * string-keyed map, and the caller's tap callback is kept with them.
 */
package app.listitem3

import app.screen.list.PropertyItem

class TextItem(private val mParam: Map<String, Any?>, val mTappedFunc: ((String, Map<String, Any>) -> Unit)?) : PropertyItem() {
    /** The tap callback; a tap without parameters passes an empty map. */
    val tapListener: ((String, Map<String, Any>?) -> Unit)? =
        mTappedFunc?.let { tapped -> { code, parameter -> tapped(code, parameter ?: emptyMap()) } }

    /**
     * Both values are private, so code outside this class cannot read them.
     */
    private val text  = mParam["TEXT"] as? Int
    private val image = mParam["IMAGE"] as? Int

    override fun getRegisterErrors(): Int {
        return 10002
    }

    companion object Factory {
        val factory: Factory get() = this

        fun create(param: Map<String, Any?>, tappedFunc: ((String, Map<String, Any>) -> Unit)?) = TextItem(param, tappedFunc)
    }
}
