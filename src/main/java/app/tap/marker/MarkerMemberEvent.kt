/*
 * Wraps a parameter map and tap callback as a list item, taking an optional Member from the
 * "MEMBER" key and reporting ZentaNorSpotConfig.memberType as its type.
 */
package app.tap.marker

import app.model.Member
import app.screen.list.PropertyItem
import app.weirdo.spot.ZentaNorSpotConfig

class MarkerMemberEvent(private val mParam: Map<String, Any?>, val mTappedFunc:(String, Map<String, Any?>)->Unit) : PropertyItem() {
    /**
     * Read once at construction, so later map edits do not update it; a missing or non-Member
     * value leaves null.
     */
    var member: Member? = mParam["MEMBER"] as? Member

    /**
     * Typed through ZentaNorSpotConfig, unlike MemberEvent, which uses DisasterSpotListConfig.
     */
    override fun getRegisterErrors() = ZentaNorSpotConfig.memberType

    companion object Factory{
        fun create(param: Map<String, Any?>, tappedFunc:(String, Map<String, Any?>)->Unit): MarkerMemberEvent {
            return MarkerMemberEvent(param, tappedFunc)
        }
    }
}
