/*
 * Handles the item-verification step of a purchase. handleVerifyItem registers a push receiver for
 * VERIFY_ITEM, and the router requests purchase items using the product ids of a PurchaseGroup.
 * notifyVerifyItems parses the reply's DATA string into a string list, stores it under
 * "VERIFY_ITEMS", and fires the callback. postVerifyItem dispatches either that list or the error
 * info.
 */
package app.purchase5

import androidx.collection.ArrayMap
import app.data.Keys
import app.data.PurchaseGroup
import app.data.PurchaseField
import app.data.TypedEnumRegistry
import app.event3.ExtraKey
import app.event3.PurchaseStep
import app.util.JsonParser
import jp.pririvel.consumer.android.screen.base.activity.BaseMainActivity
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

fun NativeMessageRouter.notifyVerifyItems(type: Keys.ActionType, jsonData: MutableMap<String, Any>) {
    if (!isActive) return

    if (callback != null && callbackId != null) {
        val rawData = jsonData[Keys.DataKey.DATA.value] as? String ?: return
        // If the data string is missing or JsonParser returns null for it, nothing is stored and
        // the callback is not invoked.
        val items = JsonParser.parseStringList(rawData) ?: return

        // Keep the parsed items so that postVerifyItem can hand them back later
        resultData["VERIFY_ITEMS"] = items
        // requestTag is forced with !!, so it must be set whenever the callback and callbackId
        // are.
        callback!!.invoke(type, callbackId!!, requestTag!!)
    }
}

fun BaseMainActivity.postVerifyItem(param: Map<String, Any?>?, tag: String) {
    if (param == null) return

    val errorInfo = extractErrorInfo(param)
    // Errors take precedence: they are dispatched with null data and the item list is ignored.
    if (errorInfo.isNotEmpty()) {
        dispatchResult(PurchaseStep.VERIFY_ITEM.id, tag, null, errorInfo)
        return
    }

    // Unlike postNonce, a missing or mistyped list still produces a dispatch, with null as its
    // data.
    val itemList = param["VERIFY_ITEMS"] as? List<String>
    dispatchResult(PurchaseStep.VERIFY_ITEM.id, tag, itemList)
}

fun NativeMessageRouter.requestPurchaseItems(param: Map<String, Any?>?) {
    if (!isActive) return
    if (param == null) return

    // The map must hold a PurchaseGroup under this key. Otherwise the cast yields null and the !!
    // below throws NullPointerException.
    val purchaseGroup = param[ExtraKey.PURCHASE_ITEM_GROUP.name] as? PurchaseGroup

    val productIds = ArrayList<Any>()
    // Product ids are collected in item order. For example, items with the ids "a" and "b" produce
    // the ITEMIDS value ["a", "b"], and an empty group produces an empty list.
    for (purchaseItem in purchaseGroup!!.purchaseItems) {
        val productId = purchaseItem.productId
        productIds.add(productId)
    }

    val requestData = ArrayMap<String, Any>().apply {
        put(PurchaseField.ITEMIDS.value, productIds)
    }

    // Unlike the nonce and purchase requests, this request goes through sendRequest rather than
    // sendUserRequest.
    ScreenStateManager.getOrCreate(activity!!)
        .sendRequest(TypedEnumRegistry.PurchaseAction.GET_PURCHASE_ITEM, requestData)
}

fun BaseMainActivity.handleVerifyItem(param: Map<String, Any?>?, tag: String) {
    // If registration returns no router, no item request is made.
    val router = registerPushReceiver(PurchaseStep.VERIFY_ITEM.id, param, tag) ?: return
    router.requestPurchaseItems(param)
}
