/*
 * List item for a group, built through its companion factory from a parameter map and an optional
 * tap callback.
 */
package elsazo

import app.disaster.card.HeavyRainSpotTypes
import app.model.Group
import app.screen.list.PropertyItem

class GroupTapItem(val mParam: Map<String, Any>,
                   val mTappedFunc: ((String, Map<String, Any>) -> Unit)?
) : PropertyItem() {

    /**
     * Null when the GROUP key is absent or holds a value that is not a Group.
     */
    var group = mParam["GROUP"] as? Group

    override fun getRegisterErrors(): Int {
        return HeavyRainSpotTypes.GROUP_TYPE
    }

    companion object GroupTapItemFactory {
        fun create(param: Map<String, Any>, tappedFunc: ((String, Map<String, Any>) -> Unit)?): GroupTapItem {
            return GroupTapItem(param, tappedFunc)
        }
    }
}
