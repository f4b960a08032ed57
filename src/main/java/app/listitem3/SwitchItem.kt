/*
 * Holds the settings of a switch row for a property list. They are read once, at construction,
 * from a string-keyed map, and the caller's tap callback is kept with them. Unlike the other rows,
 * it also carries a vertical margin.
 */
package app.listitem3

import app.screen.list.PropertyItem

class SwitchItem(private val mParam: Map<String, Any?>, val mTappedFunc: ((String, Map<String, Any>) -> Unit)?) : PropertyItem() {
    /** The tap callback; a tap without parameters passes an empty map. */
    val tapListener: ((String, Map<String, Any>?) -> Unit)? =
        mTappedFunc?.let { tapped -> { code, parameter -> tapped(code, parameter ?: emptyMap()) } }

    private val id               = mParam["ID"] as? String
    val textId           = mParam["TEXT_ID"] as? Int
    val text             = mParam["TEXT"] as? String    // text string
    val background       = mParam["BACKGROUND"] as? Int  // background color
    val textColor        = mParam["TEXT_COLOR"] as? Int  // color
    val textSize         = mParam["TEXT_SIZE"] as? Int
    val decorator        = mParam["DECORATOR"] as? Map<String, Any>
    val segment          = mParam["SEGMENT"] as? Map<String, Any>
    /**
     * Only the Map type is checked, not the types of its entries.
     */
    val switchParameter  = mParam["SWITCH_PARAMETER"] as? Map<String, Any>
    /**
     * A fixed snapshot taken at construction: null when IS_ON is absent or not a Boolean.
     */
    val isOn             = mParam["IS_ON"] as? Boolean // true: '=ON', false: '=OFF'
    /**
     * Null when MARGIN_VERTICAL is missing or not an Int.
     */
    val marginVertical   = mParam["MARGIN_VERTICAL"] as? Int

    override fun getRegisterErrors(): Int {
        return 10006
    }

    companion object Factory {
        val factory: Factory get() = this

        fun create(param: Map<String, Any?>, tappedFunc: ((String, Map<String, Any>) -> Unit)?) = SwitchItem(param, tappedFunc)
    }
}
