/*
 * Wraps a parameter map and tap callback as a list item that extracts no fields and reports
 * DisasterSpotListConfig.TYPE_NO_MEMBER as its type.
 */
package app.tap.event

import app.disaster.detail.DisasterSpotListConfig
import app.screen.list.PropertyItem

class PlainEvent(private val mParam: Map<String, Any?>, val mTappedFunc:(String, Map<String, Any?>)->Unit) : PropertyItem() {
    /**
     * Returns the same function object as mTappedFunc.
     */
    val tapCallback get() = mTappedFunc
    override fun getRegisterErrors() = DisasterSpotListConfig.TYPE_NO_MEMBER

    companion object Factory{
        fun create(param: Map<String, Any?>, tappedFunc:(String, Map<String, Any?>)->Unit): PlainEvent {
            return PlainEvent(param, tappedFunc)
        }
    }
}
