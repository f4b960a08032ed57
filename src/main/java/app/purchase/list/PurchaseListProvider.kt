/*
 * Builds purchase list rows on demand: each loadProperties call runs the base step, then picks a
 * builder by type name and appends the row it makes to the inherited properties list. Every
 * builder wraps the given parameter map and the tap callback in one item, so taps from any row
 * reach the callback passed at construction, which is also set as the base actionFunc.
 */
package app.purchase.list

import android.content.Context
import app.screen.list.PropertyItem
import app.screen.list.PropertyManager
import app.ui.items.DescriptionItem
import app.ui.items.FaqButtonItem
import app.ui.items.FreeTrialTextItem
import app.ui.items.NotifyTextItem
import app.ui.items.PurchaseButtonItem
import app.ui.items.PurchaseTitleItem

class PurchaseListProvider(
    private val mTappedFunc: Function2<String, Map<String, Any?>, Unit>
) : PropertyManager() {

    companion object {
        fun create(tappedFunc: Function2<String, Map<String, Any?>, Unit>): PurchaseListProvider {
            return PurchaseListProvider(tappedFunc)
        }
    }

    init {
        // Runs during construction, so actionFunc holds the callback before any loadProperties
        // call.
        actionFunc = mTappedFunc
    }

    // Builders for each view holder type, looked up by the type passed to loadProperties
    private val viewHolderFactories: Map<String, (Context, Map<String, Any?>) -> List<PropertyItem>> = mapOf(
        "DESCRIPTION" to { context, param -> createDescription(context, param) },
        "PURCHASE_TITLE" to { context, param -> createPurchaseTitle(context, param) },
        "PURCHASE_BUTTON" to { context, param -> createPurchaseButton(context, param) },
        "FAQ_BUTTON" to { context, param -> createFaqButton(context, param) },
        "FREE_TRIAL_TEXT" to { context, param -> createFreeTrialText(context, param) },
        "NOTIFY_TEXT" to { context, param -> createNotifyText(context, param) }
    )

    /**
     * An unknown type returns after the base step and adds nothing. A known type appends to a new
     * list, so calling with "FAQ_BUTTON" when properties has 2 items leaves 3 with the
     * FaqButtonItem last, and repeating a type appends a duplicate row.
     */
    override fun loadProperties(context: Context, type: String, param: Map<String, Any?>) {
        super.loadProperties(context, type, param)
        val creator = viewHolderFactories[type] ?: return
        properties = (properties + creator(context, param)).toMutableList()
    }

    /**
     * context is not used here or in the other builders; the param map goes to the item unchanged.
     */
    fun createDescription(context: Context, param: Map<String, Any?>): List<PropertyItem> {
        return listOf(DescriptionItem.create(param, mTappedFunc))
    }

    fun createPurchaseTitle(context: Context, param: Map<String, Any?>): List<PropertyItem> {
        return listOf(PurchaseTitleItem.create(param, mTappedFunc))
    }

    fun createPurchaseButton(context: Context, param: Map<String, Any?>): List<PropertyItem> {
        return listOf(PurchaseButtonItem.create(param, mTappedFunc))
    }

    fun createFaqButton(context: Context, param: Map<String, Any?>): List<PropertyItem> {
        return listOf(FaqButtonItem.create(param, mTappedFunc))
    }

    fun createFreeTrialText(context: Context, param: Map<String, Any?>): List<PropertyItem> {
        return listOf(FreeTrialTextItem.create(param, mTappedFunc))
    }

    fun createNotifyText(context: Context, param: Map<String, Any?>): List<PropertyItem> {
        return listOf(NotifyTextItem.create(param, mTappedFunc))
    }

}
