/*
 * Wraps a parameter map and tap callback as a list item of the typeFaq view type; create only
 * forwards its arguments to the constructor.
 */
package tapitem

import app.heavyrain.detail2.HeavyRainGroupItemConfig
import app.screen.list.PropertyItem

class SectionItem(
    val mParam: Map<String, Any?>,
    val mTappedFunc: ((String, Map<String, Any?>) -> Unit)?
) : PropertyItem() {
    val tappedFunc: ((String, Map<String, Any?>) -> Unit)? get() = mTappedFunc
    // View type of this item in the list
    override fun getRegisterErrors(): Int = HeavyRainGroupItemConfig.typeFaq

    companion object {
        fun create(param: Map<String, Any?>, tappedFunc: ((String, Map<String, Any?>) -> Unit)?): SectionItem {
            return SectionItem(param, tappedFunc)
        }
    }
}
