/*
 * Turns a map with nullable values into a PropertyItem whose getRegisterErrors is 0, reading the
 * image, text, action type and notify flag once when the item is built.
 */
package app.message.model

import app.screen.list.PropertyItem
import app.screen.list.ToolTags.UiAction

class ActionMessage(private val mParam: Map<String, Any?>,
                    val mTappedFunc: ((String, Map<String, Any?>) -> Unit)?) : PropertyItem() {
    override fun getRegisterErrors() = 0
    /**
     * Each field uses as?, so a missing key, a null value or a wrong type gives null instead of
     * throwing.
     */
    val image = mParam["IMAGE"] as? Int
    val text = mParam["TEXT"] as? Int
    val actionType = mParam["ACTION_TYPE"] as? UiAction
    val notify = mParam["IS_NOTIFY"] as? Boolean
    companion object Factory {
        fun create(param: Map<String, Any?>,
                   tappedFunc: ((String, Map<String, Any?>) -> Unit)?) = ActionMessage(param, tappedFunc)
    }
}
