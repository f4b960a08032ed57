/*
 * Wraps a property parameter and an optional tap callback as a list item, built through create,
 * with getRegisterErrors returning a fixed 2.
 */
package app.listitem

import app.screen.list.PropertyItem

class ActionItem(
    mParam: PropertyParameter,
    mTappedFunc: ActionFunction?
) : PropertyItem() {

    companion object {
        fun create(param: PropertyParameter, tappedFunc: ActionFunction?): ActionItem {
            return ActionItem(param, tappedFunc)
        }
    }

    val params: PropertyParameter = mParam
    val tappedFunc: ActionFunction? = mTappedFunc

    override fun getRegisterErrors(): Int =
        2
}
