/*
 * List item for the PURCHASE_TITLE view holder type that keeps its parameter map and optional tap
 * callback and exposes CAPACITY as a nullable Int.
 */
package app.ui.items

import app.purchase.list.PurchaseListConstants
import app.screen.list.PropertyItem

class PurchaseTitleItem(val mParam: Map<String, Any?>,
                    val tappedFunc: Function2<String, Map<String, Any>, Unit>?
): PropertyItem() {

    /**
     * Read once at construction; null when the key is missing or not an Int, and later changes to
     * the map are not reflected.
     */
    val capacity = mParam["CAPACITY"] as? Int

    override fun getRegisterErrors(): Int {
        return PurchaseListConstants.ViewHolderType.PURCHASE_TITLE.ordinal
    }

    companion object Factory {
        fun create(
            param: Map<String, Any?>,
            tappedFunc: Function2<String, Map<String, Any>, Unit>?
        ): PurchaseTitleItem {
            return PurchaseTitleItem(param, tappedFunc)
        }
    }
}
