/*
 * List item holding a parameter map and a replaceable tap callback, with the TEXT and
 * BUTTON_PARAMETER entries pulled out at construction.
 */
package app.listitem

import app.screen.list.PropertyItem

class ButtonItem(
    mParam: PropertyParameter,
    mTappedFunc: ActionFunction?
) : PropertyItem() {

    companion object {

        fun create(param: PropertyParameter, tappedFunc: ActionFunction?): ButtonItem {
            return ButtonItem(param, tappedFunc)
        }
    }

    val params: PropertyParameter = mParam
    var tappedFunc: ActionFunction? = mTappedFunc
    /**
     * The safe casts leave these null when the key is missing or holds a value of another type.
     */
    var text: Int? = mParam["TEXT"] as? Int
    var buttonParameter: PropertyParameter? = mParam["BUTTON_PARAMETER"] as? PropertyParameter

    override fun getRegisterErrors(): Int =
        0
}
