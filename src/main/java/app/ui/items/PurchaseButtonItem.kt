/*
 * List item for the PURCHASE_BUTTON view holder type that reads text, product id and capacity from
 * its parameter map once, at construction.
 */
package app.ui.items

import app.purchase.list.PurchaseListConstants
import app.screen.list.PropertyItem

class PurchaseButtonItem(val mParam: Map<String, Any?>,
                    val tappedFunc: Function2<String, Map<String, Any>, Unit>?
): PropertyItem() {

    /**
     * Each of these three is null when its key is missing or holds another type; for example, a
     * CAPACITY stored as a Long gives null.
     */
    val text = mParam["TEXT"] as? String
    val productId = mParam["PRODUCT_ID"] as? String
    val capacity = mParam["CAPACITY"] as? Int

    override fun getRegisterErrors(): Int {
        return PurchaseListConstants.ViewHolderType.PURCHASE_BUTTON.ordinal
    }

    companion object Factory {
        fun create(
            param: Map<String, Any?>,
            tappedFunc: Function2<String, Map<String, Any>, Unit>?
        ): PurchaseButtonItem {
            return PurchaseButtonItem(param, tappedFunc)
        }
    }
}
