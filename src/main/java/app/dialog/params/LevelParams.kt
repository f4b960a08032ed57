/*
 * Wraps a parameter map and an optional tap callback in a PropertyItem, pulling out a LEVEL string
 * once at construction; getRegisterErrors reports HeavyRainDetailAreas.levelType.
 */
package app.dialog.params

import app.symelin.MapContract as HeavyRainDetailAreas
import app.screen.list.PropertyItem

class LevelParams(
    mParam: Map<String, Any?>,
    mTappedFunc: ((String, Map<String, Any?>) -> Unit)?
) : PropertyItem() {

    val params: Map<String, Any?> = mParam
    val onTapped: ((String, Map<String, Any?>) -> Unit)? = mTappedFunc
    /**
     * Null when LEVEL is absent or not a String, e.g. a map of "LEVEL" to 3 gives null; later
     * changes to the map are not seen.
     */
    val level: String? = mParam["LEVEL"] as? String

    companion object FACTORY {
        fun create(param: Map<String, Any?>, tappedFunc: ((String, Map<String, Any?>) -> Unit)?): LevelParams {
            return LevelParams(param, tappedFunc)
        }
    }

    override fun getRegisterErrors(): Int = HeavyRainDetailAreas.levelType
}
