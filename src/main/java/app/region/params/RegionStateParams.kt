/*
 * Wraps a parameter map and an optional tap callback in a PropertyItem, reading a RegionState at
 * construction; getRegisterErrors reports RegionStateListConstants.regionStateType.
 */
package app.region.params

import app.model.RegionState
import app.region.RegionStateListConstants
import app.screen.list.PropertyItem

class RegionStateParams(
    mParam: Map<String, Any?>,
    mTappedFunc: ((String, Map<String, Any?>) -> Unit)?
) : PropertyItem() {

    val params: Map<String, Any?> = mParam
    val onTapped: ((String, Map<String, Any?>) -> Unit)? = mTappedFunc
    /**
     * The safe cast yields null when REGION_STATE is missing or holds another type, so readers
     * must handle a null state.
     */
    val regionState: RegionState? = mParam["REGION_STATE"] as? RegionState

    companion object FACTORY {
        fun create(param: Map<String, Any?>, tappedFunc: ((String, Map<String, Any?>) -> Unit)?): RegionStateParams {
            return RegionStateParams(param, tappedFunc)
        }
    }

    override fun getRegisterErrors(): Int = RegionStateListConstants.regionStateType
}
