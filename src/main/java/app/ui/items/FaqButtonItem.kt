/*
 * List item for the FAQ_BUTTON view holder type, carrying the parameter map and a nullable tap
 * callback.
 */
package app.ui.items

import app.purchase.list.PurchaseListConstants
import app.screen.list.PropertyItem

class FaqButtonItem(val mParam: Map<String, Any?>,
                    val tappedFunc: Function2<String, Map<String, Any>, Unit>?
): PropertyItem() {

    /**
     * Evaluated once when constructed; a missing or non-Int TEXT_ID gives null.
     */
    val textId = mParam["TEXT_ID"] as? Int

    override fun getRegisterErrors(): Int {
        // Changes if ViewHolderType entries are reordered.
        return PurchaseListConstants.ViewHolderType.FAQ_BUTTON.ordinal
    }

    companion object Factory {
        fun create(
            param: Map<String, Any?>,
            tappedFunc: Function2<String, Map<String, Any>, Unit>?
        ): FaqButtonItem {
            return FaqButtonItem(param, tappedFunc)
        }
    }
}
