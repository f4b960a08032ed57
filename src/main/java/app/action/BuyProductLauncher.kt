/*
 * Launches a PurchaseFlow to buy a product, passing the caller's param through. The flow's result
 * map becomes either a dispatched integer purchase code or an error.
 */
package app.action

import app.event3.AppFeatureAction
import app.purchase3.PurchaseFlow
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

fun bMainActivity.startBuyProduct(param: Map<String, Any>?, tag: String) {
    val key = "${AppFeatureAction.BUY_PRODUCT.id}/$tag"
    val worker = PurchaseFlow.create(this, this, this, AppFeatureAction.BUY_PRODUCT.id, tag, param)
    this.screenHandlers.put(key, worker)
    worker.start()
}

fun bMainActivity.handleBuyProductResult(param: Map<String, Any>?, tag: String) {
    if (param == null) return
    val e = extractErrorInfo(param)
    if (e.isNotEmpty()) {
        dispatchResult(AppFeatureAction.BUY_PRODUCT.id, tag, null, e)
    } else {
        // PURCHASE_RESULT must be an Int. If it is missing or of another type, such as Long, the
        // as? cast gives null and nothing is dispatched.
        val code = param["PURCHASE_RESULT"] as? Int
        if (code != null) {
            dispatchResult(AppFeatureAction.BUY_PRODUCT.id, tag, code)
        }
    }
}
