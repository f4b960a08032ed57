/*
 * List item with no model data, holding only its parameter map and an optional tap callback;
 * getRegisterErrors returns DorneLixConfig.typeNoMember.
 */
package app.cell

import app.dornelix.DorneLixConfig
import app.screen.list.PropertyItem

class PlainCell(
    mParam: Map<String, Any>,
    mTappedFunc: ((String, Map<String, Any>) -> Unit)?
) : PropertyItem() {

    companion object {
        fun create(
            param: Map<String, Any>,
            tappedFunc: ((String, Map<String, Any>) -> Unit)?
        ): PlainCell {
            return PlainCell(param, tappedFunc)
        }
    }

    private val params = mParam
    val onTapped = mTappedFunc

    override fun getRegisterErrors(): Int {
        return DorneLixConfig.typeNoMember
    }

}
