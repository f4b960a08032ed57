/*
 * Holds the settings of a radio-button row for a property list. They are read once, at
 * construction, from a string-keyed map, and the caller's tap callback is kept with them. Its own
 * settings map sits under RADIO_PARAMETER.
 */
package app.listitem3

import app.screen.list.PropertyItem

class RadioItem(private val mParam: Map<String, Any?>, val mTappedFunc: ((String, Map<String, Any>) -> Unit)?) : PropertyItem() {
    /** The tap callback; a tap without parameters passes an empty map. */
    val tapListener: ((String, Map<String, Any>?) -> Unit)? =
        mTappedFunc?.let { tapped -> { code, parameter -> tapped(code, parameter ?: emptyMap()) } }

    private val id             = mParam["ID"] as? String
    val textId         = mParam["TEXT_ID"] as? Int
    val text           = mParam["TEXT"] as? String     // text string
    val textColor      = mParam["TEXT_COLOR"] as? Int   // color
    val textSize       = mParam["TEXT_SIZE"] as? Int
    val decorator      = mParam["DECORATOR"] as? Map<String, Any>
    /**
     * Only the Map type is checked here, not the types of its keys or values.
     */
    val radioParameter = mParam["RADIO_PARAMETER"] as? Map<String, Any>
    val segment        = mParam["SEGMENT"] as? Map<String, Any>
    val background     = mParam["BACKGROUND"] as? Int   // background color
    /**
     * Null when IS_ON is absent or not a Boolean; the value stays as read at construction.
     */
    val isOn           = mParam["IS_ON"] as? Boolean // true:=ON, false:=OFF

    override fun getRegisterErrors(): Int {
        return 10004
    }

    companion object Factory {
        val factory: Factory get() = this

        fun create(param: Map<String, Any?>, tappedFunc: ((String, Map<String, Any>) -> Unit)?) = RadioItem(param, tappedFunc)
    }
}
