/*
 * Wraps a parameter map and an optional tap callback as a PropertyItem whose getRegisterErrors
 * value comes from ZenbeVioConstants.noWeirdoViewType; the map is kept but never read here.
 */
package app.message.extra

import app.purchase.weirdo.ZenbeVioConstants
import app.screen.list.PropertyItem

class ExtraMessage(private val mParam: Map<String, Any>,
                   val mTappedFunc: ((String, Map<String, Any>) -> Unit)?) : PropertyItem() {
    companion object Factory {
        /**
         * Only forwards both arguments, so ExtraMessage.create(p, f) and ExtraMessage(p, f) build
         * the same item.
         */
        fun create(param: Map<String, Any>,
                   tappedFunc: ((String, Map<String, Any>) -> Unit)?) = ExtraMessage(param, tappedFunc)
    }

    /**
     * The number comes from ZenbeVioConstants, not from a literal.
     */
    override fun getRegisterErrors() = ZenbeVioConstants.noWeirdoViewType
}
