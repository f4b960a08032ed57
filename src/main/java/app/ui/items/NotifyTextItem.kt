/*
 * List item reporting the NOTIFY_TEXT view holder type, storing the parameter map and optional tap
 * callback without reading any keys.
 */
package app.ui.items

import app.purchase.list.PurchaseListConstants
import app.screen.list.PropertyItem

class NotifyTextItem(val mParam: Map<String, Any?>,
                        val tappedFunc: Function2<String, Map<String, Any>, Unit>?
): PropertyItem() {

    override fun getRegisterErrors(): Int {
        // The ordinal shifts if entries are added before NOTIFY_TEXT or the enum is reordered.
        return PurchaseListConstants.ViewHolderType.NOTIFY_TEXT.ordinal
    }

    companion object Factory {
        fun create(
            param: Map<String, Any?>,
            tappedFunc: Function2<String, Map<String, Any>, Unit>?
        ): NotifyTextItem {
            return NotifyTextItem(param, tappedFunc)
        }
    }
}
