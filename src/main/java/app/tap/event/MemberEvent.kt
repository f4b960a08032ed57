/*
 * Wraps a parameter map and tap callback as a list item, taking an optional Member from the
 * "MEMBER" key and reporting DisasterSpotListConfig.TYPE_MEMBER as its type.
 */
package app.tap.event

import app.disaster.detail.DisasterSpotListConfig
import app.model.Member
import app.screen.list.PropertyItem

class MemberEvent(private val mParam: Map<String, Any?>, val mTappedFunc:(String, Map<String, Any?>)->Unit) : PropertyItem() {
    val tapCallback get() = mTappedFunc
    /**
     * JvmName renames the property getter so it does not clash on the JVM with the explicit
     * getMember() below.
     */
    @get:JvmName("memberValue")
    var member: Member? = mParam["MEMBER"] as? Member

    override fun getRegisterErrors() = DisasterSpotListConfig.TYPE_MEMBER

    fun getMember(): Member? {
        return member
    }
    companion object Factory{
        fun create(param: Map<String, Any?>, tappedFunc:(String, Map<String, Any?>)->Unit): MemberEvent {
            return MemberEvent(param, tappedFunc)
        }
    }
}
