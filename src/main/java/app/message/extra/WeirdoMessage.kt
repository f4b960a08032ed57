/*
 * Wraps a parameter map and an optional tap callback as a PropertyItem whose getRegisterErrors
 * value is ZenbeVioConstants.weirdoViewType.
 */
package app.message.extra

import app.model.WeirdoHistory
import app.purchase.weirdo.ZenbeVioConstants
import app.screen.list.PropertyItem

class WeirdoMessage(private val mParam: Map<String, Any>,
                    val mTappedFunc: ((String, Map<String, Any>) -> Unit)?) : PropertyItem() {
    /**
     * Read once at construction with a safe cast, so weirdo is null when WEIRDO is missing or not
     * a WeirdoHistory.
     */
    var weirdo = mParam["WEIRDO"] as? WeirdoHistory
    companion object Factory {
        fun create(param: Map<String, Any>,
                   tappedFunc: ((String, Map<String, Any>) -> Unit)?) = WeirdoMessage(param, tappedFunc)
    }

    override fun getRegisterErrors() = ZenbeVioConstants.weirdoViewType
}
