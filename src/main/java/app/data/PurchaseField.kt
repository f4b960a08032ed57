/*
 * Purchase field keys, where value lowercases each name, so ORDER_ID gives "order_id".
 */
package app.data

import java.util.Locale

enum class PurchaseField : Keys.ValueProvider {
    ITEMIDS, PURCHASE_DATA, PURCHASE_DATE, SIGNATURE, RECEIPT, ORDER_ID, PRODUCT_ID, GROUP_ID;

    override val value: String
        get() = name.lowercase(Locale.getDefault())
}
