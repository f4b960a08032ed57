/*
 * Reads the same keys as ActionMessage plus a GROUP_ID string, as a PropertyItem whose
 * getRegisterErrors is 2.
 */
package app.message.model

import app.screen.list.PropertyItem
import app.screen.list.ToolTags.UiAction

class GroupActionMessage(private val mParam: Map<String, Any?>,
                         val mTappedFunc: ((String, Map<String, Any?>) -> Unit)?) : PropertyItem() {
    override fun getRegisterErrors() = 2
    val image = mParam["IMAGE"] as? Int
    val text = mParam["TEXT"] as? Int
    val actionType = mParam["ACTION_TYPE"] as? UiAction
    val notify = mParam["IS_NOTIFY"] as? Boolean
    /**
     * Like the other fields, groupId is null when GROUP_ID is absent or not a String, so callers
     * must handle null.
     */
    val groupId = mParam["GROUP_ID"] as? String
    companion object Factory {
        fun create(param: Map<String, Any?>,
                   tappedFunc: ((String, Map<String, Any?>) -> Unit)?) = GroupActionMessage(param, tappedFunc)
    }
}
