/*
 * List item for a member, built through its companion factory from a parameter map and an optional
 * tap callback.
 */
package elsazo

import app.disaster.card.HeavyRainSpotTypes
import app.model.Member
import app.screen.list.PropertyItem

class MemberTapItem(val mParam: Map<String, Any>,
                    val mTappedFunc: ((String, Map<String, Any>) -> Unit)?
) : PropertyItem() {

    /**
     * Safe cast: a missing MEMBER key or a value of another type gives null instead of an
     * exception.
     */
    var member = mParam["MEMBER"] as? Member

    override fun getRegisterErrors(): Int {
        return HeavyRainSpotTypes.MEMBER_TYPE
    }

    companion object MemberTapItemFactory {
        fun create(param: Map<String, Any>, tappedFunc: ((String, Map<String, Any>) -> Unit)?): MemberTapItem {
            return MemberTapItem(param, tappedFunc)
        }
    }
}
