/*
 * Carries a details query's status and, on success, its product items.
 */
package app.billing

class ProductDetailsResult(status: PurchaseStatus.ResultCode, billingItem: List<ProductItem>? = null) {

    var result: PurchaseStatus = PurchaseStatus(status)

    var products: List<ProductItem>? = billingItem
}
