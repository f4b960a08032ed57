/*
 * List item that keeps a parameter map and an optional tap callback, and reports the DESCRIPTION
 * view holder type.
 */
package app.ui.items

import app.purchase.list.PurchaseListConstants
import app.screen.list.PropertyItem

class DescriptionItem(val mParam: Map<String, Any?>,
                      val tappedFunc: Function2<String, Map<String, Any>, Unit>?
): PropertyItem() {

    /**
     * Read once at construction; null when TEXT_ID is absent or not an Int.
     */
    val textId = mParam["TEXT_ID"] as? Int

    override fun getRegisterErrors(): Int {
        // Depends on the enum's declaration order.
        return PurchaseListConstants.ViewHolderType.DESCRIPTION.ordinal
    }

    companion object Factory {
        fun create(
            param: Map<String, Any?>,
            tappedFunc: Function2<String, Map<String, Any>, Unit>?
        ): DescriptionItem {
            return DescriptionItem(param, tappedFunc)
        }
    }
}
