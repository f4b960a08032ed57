/*
 * Wraps a parameter map and an optional tap callback as a list item. It reads its push history
 * from the map and adapts the callback so that a null parameter map reaches it as an empty one.
 */
package app.route

import app.information.InformationListConfig
import app.model.PushHistory
import app.screen.list.PropertyItem

//----------------------------------------------------------------------
//  super class : PropertyItem
//----------------------------------------------------------------------

class ScreenRoute(val mParam: Map<String, Any?>,
                  val mTappedFunc: ((String, Map<String, Any>) -> Unit)?) : PropertyItem(){

    companion object{
        fun create(param : Map<String,Any?>, tappedFunc : ((String, Map<String,Any>) -> Unit)?) : ScreenRoute{
            return ScreenRoute(param, tappedFunc)
        }
    }

    /**
     * Null when the key is missing or holds another type, since as? does not throw.
     */
    var pushHistory: PushHistory? = mParam["PUSH_HISTORY"] as? PushHistory
        private set

    /** The row's tap callback, as the view holder calls it. */
    @Suppress("UNCHECKED_CAST")
    val tappedFunc: ((String, Map<String, Any?>?) -> Unit)? =
        mTappedFunc?.let { func -> { type, param -> func(type, (param ?: emptyMap()) as Map<String, Any>) } }

    override fun getRegisterErrors(): Int {
        return InformationListConfig.getDefaultId()
    }
}
