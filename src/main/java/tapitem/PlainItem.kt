/*
 * Wraps a parameter map and tap callback as a list item of the no-location view type; the map is
 * kept as given and not read here.
 */
package tapitem

import app.heavyrain.detail2.HeavyRainGroupItemConfig
import app.screen.list.PropertyItem

class PlainItem(
    val mParam: Map<String, Any?>,
    val mTappedFunc: ((String, Map<String, Any?>) -> Unit)?
) : PropertyItem() {
    val tappedFunc: ((String, Map<String, Any?>) -> Unit)? get() = mTappedFunc
    // View type of this item in the list
    override fun getRegisterErrors(): Int = HeavyRainGroupItemConfig.typeNoLocation

    companion object {
        fun create(param: Map<String, Any?>, tappedFunc: ((String, Map<String, Any?>) -> Unit)?): PlainItem {
            return PlainItem(param, tappedFunc)
        }
    }
}
