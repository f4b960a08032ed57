/*
 * Wraps a parameter map and tap callback as a list item; the map is stored but never read, and the
 * type comes from MelteVioLevelListConfig.descriptionType.
 */
package app.tap.radio

import id.MelteVioLevelListConfig
import app.screen.list.PropertyItem

/**
 * List item with no extracted fields, typed through MelteVioLevelListConfig.
 */
class RadioEvent(private val mParam: Map<String, Any?>, val mTappedFunc:(String, Map<String, Any?>)->Unit) : PropertyItem() {
    override fun getRegisterErrors() = MelteVioLevelListConfig.descriptionType

    /**
     * create passes both arguments unchanged to the constructor.
     */
    companion object Factory{
        fun create(param: Map<String, Any?>, tappedFunc:(String, Map<String, Any?>)->Unit): RadioEvent {
            return RadioEvent(param, tappedFunc)
        }
    }
}
