/*
 * List item holding a Group read from the GROUP entry of its parameter map, plus an optional tap
 * callback; it reports DorneLixConfig.typeGroup.
 */
package app.cell

import app.dornelix.DorneLixConfig
import app.model.Group
import app.screen.list.PropertyItem

class GroupCell(
    mParam: Map<String, Any>,
    mTappedFunc: ((String, Map<String, Any>) -> Unit)?
) : PropertyItem() {

    companion object {
        fun create(
            param: Map<String, Any>,
            tappedFunc: ((String, Map<String, Any>) -> Unit)?
        ): GroupCell {
            return GroupCell(param, tappedFunc)
        }
    }

    private val params = mParam
    val onTapped = mTappedFunc

    /**
     * The safe cast leaves this null when the entry is missing or not a Group.
     */
    var group = params["GROUP"] as? Group

    override fun getRegisterErrors(): Int {
        return DorneLixConfig.typeGroup
    }

}
