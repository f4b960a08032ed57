/*
 * Wraps a parameter map and an optional tap callback in a PropertyItem, with a FACTORY.create
 * shortcut; getRegisterErrors reports HeavyRainDetailAreas.faqType.
 */
package app.dialog.params

import app.symelin.MapContract as HeavyRainDetailAreas
import app.screen.list.PropertyItem

class BasicParams(
    mParam: Map<String, Any?>,
    mTappedFunc: ((String, Map<String, Any?>) -> Unit)?
) : PropertyItem() {

    val params: Map<String, Any?> = mParam
    val onTapped: ((String, Map<String, Any?>) -> Unit)? = mTappedFunc

    companion object FACTORY {
        fun create(param: Map<String, Any?>, tappedFunc: ((String, Map<String, Any?>) -> Unit)?): BasicParams {
            return BasicParams(param, tappedFunc)
        }
    }

    /**
     * Returns a fixed constant whatever params holds, so every instance reports the same value.
     */
    override fun getRegisterErrors(): Int = HeavyRainDetailAreas.faqType
}
