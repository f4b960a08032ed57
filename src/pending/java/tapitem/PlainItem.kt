package tapitem

import app.heavyrain.detail2.HeavyRainGroupItemConfig
import app.screen.list.PropertyItem

/**
 * Row with no typed fields; the view holder reads only the raw map.
 */
class PlainItem(
    val mParam: Map<String, Any?>,
    val mTappedFunc: ((String, Map<String, Any?>) -> Unit)?
) : PropertyItem() {
    // View type of this item in the list
    override val registerErrors: Int
        get() = HeavyRainGroupItemConfig.typeNoLocation

    companion object {
        fun create(param: Map<String, Any?>, tappedFunc: ((String, Map<String, Any?>) -> Unit)?): PlainItem {
            return PlainItem(param, tappedFunc)
        }
    }
}
