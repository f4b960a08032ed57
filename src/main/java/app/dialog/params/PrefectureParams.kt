/*
 * Wraps a parameter map and an optional tap callback in a PropertyItem, extracting a prefecture
 * string and a code list at construction; getRegisterErrors reports
 * HeavyRainDetailAreas.prefectureType.
 */
package app.dialog.params

import app.symelin.MapContract as HeavyRainDetailAreas
import app.screen.list.PropertyItem

class PrefectureParams(
    mParam: Map<String, Any?>,
    mTappedFunc: ((String, Map<String, Any?>) -> Unit)?
) : PropertyItem() {

    val params: Map<String, Any?> = mParam
    val onTapped: ((String, Map<String, Any?>) -> Unit)? = mTappedFunc
    val prefecture: String? = mParam["PREFECTURE"] as? String
    /**
     * Generics are erased, so the cast checks only that AIC_CODE is a List, and a non-String
     * element fails only when read as a String; a missing or non-list value gives null.
     */
    val aicCodes: List<String>? = mParam["AIC_CODE"] as? List<String>

    companion object FACTORY {
        fun create(param: Map<String, Any?>, tappedFunc: ((String, Map<String, Any?>) -> Unit)?): PrefectureParams {
            return PrefectureParams(param, tappedFunc)
        }
    }

    override fun getRegisterErrors(): Int = HeavyRainDetailAreas.prefectureType
}
