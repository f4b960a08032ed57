/*
 * List item for the FREE_TRIAL_TEXT view holder type; it keeps the parameter map and nullable tap
 * callback as given and reads no keys from the map.
 */
package app.ui.items

import app.purchase.list.PurchaseListConstants
import app.screen.list.PropertyItem

class FreeTrialTextItem(val mParam: Map<String, Any?>,
                    val tappedFunc: Function2<String, Map<String, Any>, Unit>?
): PropertyItem() {

    override fun getRegisterErrors(): Int {
        return PurchaseListConstants.ViewHolderType.FREE_TRIAL_TEXT.ordinal
    }

    companion object Factory {
        fun create(
            param: Map<String, Any?>,
            tappedFunc: Function2<String, Map<String, Any>, Unit>?
        ): FreeTrialTextItem {
            // create only calls the constructor.
            return FreeTrialTextItem(param, tappedFunc)
        }
    }
}
