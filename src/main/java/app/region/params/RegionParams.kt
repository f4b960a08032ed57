/*
 * Wraps a parameter map and an optional tap callback in a PropertyItem with no extracted fields;
 * getRegisterErrors reports RegionStateListConstants.notLocationType.
 */
package app.region.params

import app.region.RegionStateListConstants
import app.screen.list.PropertyItem

class RegionParams(
    mParam: Map<String, Any?>,
    mTappedFunc: ((String, Map<String, Any?>) -> Unit)?
) : PropertyItem() {

    val params: Map<String, Any?> = mParam
    /**
     * This class stores the callback but never calls it.
     */
    val onTapped: ((String, Map<String, Any?>) -> Unit)? = mTappedFunc

    companion object FACTORY {
        fun create(param: Map<String, Any?>, tappedFunc: ((String, Map<String, Any?>) -> Unit)?): RegionParams {
            return RegionParams(param, tappedFunc)
        }
    }

    override fun getRegisterErrors(): Int = RegionStateListConstants.notLocationType
}
