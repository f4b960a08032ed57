/*
 * Starts a ProductPurchaseWorker with the caller's param to fetch product items. It then
 * dispatches either the GOT_ITEMS list or the error info under the get-product-item feature id and
 * tag.
 */
package app.action

import app.event3.AppFeatureAction
import product.purchase.ProductPurchaseWorker
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

fun bMainActivity.startGetProductItem(param: Map<String, Any>?, tag: String) {
    val key = "${AppFeatureAction.GET_PRODUCT_ITEM.id}/$tag"
    val worker = ProductPurchaseWorker.create(this, this, this, AppFeatureAction.GET_PRODUCT_ITEM.id, tag, param)
    this.screenHandlers.put(key, worker)
    worker.start()
}

fun bMainActivity.handleGetProductItemResult(param: Map<String, Any>?, tag: String) {
    if (param == null) return
    val e = extractErrorInfo(param)
    if (e.isNotEmpty()) {
        dispatchResult(AppFeatureAction.GET_PRODUCT_ITEM.id, tag, null, e)
    } else {
        // GOT_ITEMS may be a List of any element type. A missing or non-list value returns without
        // dispatching, while an empty list is still dispatched.
        val items = param["GOT_ITEMS"] as? List<*>
        if (items == null) return
        dispatchResult(AppFeatureAction.GET_PRODUCT_ITEM.id, tag, items)
    }
}
