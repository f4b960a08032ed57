/*
 * Wraps a parameter map and tap callback as a list item, taking an optional Group from the "GROUP"
 * key and reporting DisasterSpotListConfig.TYPE_GROUP as its type.
 */
package app.tap.event

import app.disaster.detail.DisasterSpotListConfig
import app.model.Group
import app.screen.list.PropertyItem

class GroupEvent(private val mParam: Map<String, Any?>, val mTappedFunc:(String, Map<String, Any?>)->Unit) : PropertyItem() {
    val tapCallback get() = mTappedFunc
    /**
     * JvmName renames the property getter so it does not clash on the JVM with the explicit
     * getGroup() below.
     */
    @get:JvmName("groupValue")
    var group: Group? = mParam["GROUP"] as? Group

    override fun getRegisterErrors() = DisasterSpotListConfig.TYPE_GROUP

    fun getGroup(): Group? {
        return group
    }
    companion object Factory{
        fun create(param: Map<String, Any?>, tappedFunc:(String, Map<String, Any?>)->Unit): GroupEvent {
            return GroupEvent(param, tappedFunc)
        }
    }
}
