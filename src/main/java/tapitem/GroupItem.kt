/*
 * Wraps a parameter map and tap callback as a list item of the group view type, reading an
 * optional group from the map once at construction.
 */
package tapitem

import app.heavyrain.detail2.HeavyRainGroupItemConfig
import app.model.Group
import app.screen.list.PropertyItem

class GroupItem(
    val mParam: Map<String, Any?>,
    val mTappedFunc: ((String, Map<String, Any?>) -> Unit)?
) : PropertyItem() {
    val tappedFunc: ((String, Map<String, Any?>) -> Unit)? get() = mTappedFunc

    /**
     * Null if the key is absent or its value is not a Group.
     */
    val group: Group? = mParam["GROUP"] as? Group

    // View type of this item in the list
    override fun getRegisterErrors(): Int = HeavyRainGroupItemConfig.typeGroup

    companion object {
        fun create(param: Map<String, Any?>, tappedFunc: ((String, Map<String, Any?>) -> Unit)?): GroupItem {
            return GroupItem(param, tappedFunc)
        }
    }
}
