/*
 * Holds the settings of a button row for a property list. They are read once, at construction,
 * from a string-keyed map, and the caller's tap callback is kept alongside them. Instances are
 * made through the companion's create.
 */
package app.listitem3

import app.screen.list.PropertyItem

class ButtonItem(private val mParam: Map<String, Any?>, val mTappedFunc: ((String, Map<String, Any>) -> Unit)?) : PropertyItem() {
    /** The tap callback; a tap without parameters passes an empty map. */
    val tapListener: ((String, Map<String, Any>?) -> Unit)? =
        mTappedFunc?.let { tapped -> { code, parameter -> tapped(code, parameter ?: emptyMap()) } }

    /**
     * Each value is cast with as?, so a missing key or a value of another type gives null instead
     * of throwing.
     */
    val text            = mParam["TEXT"] as? Int
    val image           = mParam["IMAGE"] as? Int
    val buttonParameter = mParam["BUTTON_PARAMETER"] as? Map<String, Any>
    val textColor       = mParam["TEXT_COLOR"] as? Int      // color
    val textSize        = mParam["TEXT_SIZE"] as? Int
    val decorator       = mParam["DECORATOR"] as? Map<String, Any>
    val segment         = mParam["SEGMENT"] as? Map<String, Any>
    val background      = mParam["BACKGROUND"] as? Int      // background color

    override fun getRegisterErrors(): Int {
        return 10000
    }

    companion object Factory {
        /**
         * Returns the companion itself, so factory.create(...) and ButtonItem.create(...) are the
         * same call.
         */
        val factory: Factory get() = this

        fun create(param: Map<String, Any?>, tappedFunc: ((String, Map<String, Any>) -> Unit)?) = ButtonItem(param, tappedFunc)
    }
}
