/*
 * Handles the receipt step of a purchase. handleReceipt registers a push receiver for
 * POST_RECEIPT, and the router sends a PURCHASE request built from six purchase fields.
 * notifyReceipt stores no reply data and only fires the callback. postReceipt then dispatches
 * either the error info or a null result that signals success.
 */
package app.purchase5

import androidx.collection.ArrayMap
import app.data.Keys
import app.data.PurchaseField
import app.data.TypedEnumRegistry
import app.event3.ExtraKey
import app.event3.PurchaseStep
import jp.pririvel.consumer.android.screen.base.activity.BaseMainActivity
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

fun NativeMessageRouter.notifyReceipt(type: Keys.ActionType, jsonData: MutableMap<String, Any>) {
    // An inactive router drops the reply without invoking the callback.
    if (!isActive) return

    if (callback != null && callbackId != null) {
        // The callback and callbackId are null-checked, but requestTag is forced with !!, so it
        // must be set along with them.
        callback!!.invoke(type, callbackId!!, requestTag!!)
    }
}

fun BaseMainActivity.postReceipt(param: Map<String, Any?>?, tag: String) {
    if (param == null) return

    val errorInfo = extractErrorInfo(param)
    // When error info is present, it is dispatched with null data and the success dispatch below
    // is skipped.
    if (!errorInfo.isEmpty()) {
        dispatchResult(PurchaseStep.POST_RECEIPT.id, tag, null, errorInfo)
        return
    }

    // A successful receipt carries no payload, only the step id and the tag.
    dispatchResult(PurchaseStep.POST_RECEIPT.id, tag, null)
}

fun NativeMessageRouter.requestPurchase(param: Map<String, Any?>?) {
    if (!isActive) return
    if (param == null) return

    // All six fields are required. The first one that is missing or has the wrong type ends the
    // call, and no request is sent.
    val groupId = param[ExtraKey.API_PURCHASE_GROUP_ID.name] as? String ?: return
    val productId = param[ExtraKey.API_PURCHASE_PRODUCT_ID.name] as? String ?: return
    // The as? Long cast fails for a date stored as an Int, so the purchase date must arrive as a
    // Long.
    val purchaseDate = param[ExtraKey.API_PURCHASE_DATE.name] as? Long ?: return
    val orderId = param[ExtraKey.API_PURCHASE_ORDER_ID.name] as? String ?: return
    val purchaseData = param[ExtraKey.API_PURCHASE_DATA.name] as? String ?: return
    val signature = param[ExtraKey.API_PURCHASE_SIGNATURE.name] as? String ?: return

    val requestData = ArrayMap<String, Any>().apply {
        put(PurchaseField.GROUP_ID.value, groupId)
        put(PurchaseField.PRODUCT_ID.value, productId)
        put(PurchaseField.PURCHASE_DATE.value, purchaseDate)
        put(PurchaseField.ORDER_ID.value, orderId)
        put(PurchaseField.PURCHASE_DATA.value, purchaseData)
        put(PurchaseField.SIGNATURE.value, signature)
    }

    // This request goes through sendUserRequest, the same path the nonce request uses.
    ScreenStateManager.getOrCreate(activity!!)
        .sendUserRequest(TypedEnumRegistry.PurchaseAction.PURCHASE, requestData)
}

fun BaseMainActivity.handleReceipt(param: Map<String, Any>?, tag: String) {
    val router = registerPushReceiver(PurchaseStep.POST_RECEIPT.id, param, tag) ?: return
    router.requestPurchase(param)
}
