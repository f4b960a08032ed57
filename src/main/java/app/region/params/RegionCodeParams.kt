/*
 * Wraps a parameter map and an optional tap callback in a PropertyItem, reading a REGION_CODE
 * string at construction; getRegisterErrors reports RegionStateListConstants.notWarnType.
 */
package app.region.params

import app.region.RegionStateListConstants
import app.screen.list.PropertyItem

class RegionCodeParams(
    mParam: Map<String, Any?>,
    mTappedFunc: ((String, Map<String, Any?>) -> Unit)?
) : PropertyItem() {

    val params: Map<String, Any?> = mParam
    val onTapped: ((String, Map<String, Any?>) -> Unit)? = mTappedFunc
    /**
     * Null when REGION_CODE is missing or not a String, e.g. a numeric code gives null.
     */
    val regionCode: String? = mParam["REGION_CODE"] as? String

    companion object FACTORY {
        fun create(param: Map<String, Any?>, tappedFunc: ((String, Map<String, Any?>) -> Unit)?): RegionCodeParams {
            return RegionCodeParams(param, tappedFunc)
        }
    }

    override fun getRegisterErrors(): Int = RegionStateListConstants.notWarnType
}
