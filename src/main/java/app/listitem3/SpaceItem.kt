/*
 * Holds a spacer row for a property list, with only a height and a background colour. Both are
 * read at construction from a string-keyed map.
 */
package app.listitem3

import app.screen.list.PropertyItem

class SpaceItem(private val mParam: Map<String, Any?>, val mTappedFunc: ((String, Map<String, Any>) -> Unit)?) : PropertyItem() {
    /** The tap callback; a tap without parameters passes an empty map. */
    val tapListener: ((String, Map<String, Any>?) -> Unit)? =
        mTappedFunc?.let { tapped -> { code, parameter -> tapped(code, parameter ?: emptyMap()) } }

    /**
     * Null when HEIGHT is missing or is not an Int, for example when it is stored as a Long.
     */
    val height     = mParam["HEIGHT"] as? Int
    val background = mParam["BACKGROUND"] as? Int  // background color

    override fun getRegisterErrors(): Int {
        return 10003
    }

    companion object Factory {
        val factory: Factory get() = this

        fun create(param: Map<String, Any?>, tappedFunc: ((String, Map<String, Any>) -> Unit)?) = SpaceItem(param, tappedFunc)
    }
}
