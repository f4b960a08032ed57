/*
 * Handles the nonce step of a purchase. handleNonce registers a push receiver for POST_NONCE, and
 * the returned router sends a NONCE request. When the reply arrives, notifyNonceReceived stores
 * the nonce under "CREATE_NONCE" and fires the router's callback. postNonce reads that key from
 * its parameters and dispatches either the nonce or the error info.
 */
package app.purchase5

import android.text.TextUtils
import androidx.collection.ArrayMap
import app.data.AuthKey
import app.data.Keys
import app.data.TypedEnumRegistry
import app.event3.ExtraKey
import app.event3.PurchaseStep
import jp.pririvel.consumer.android.screen.base.activity.BaseMainActivity
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

fun NativeMessageRouter.notifyNonceReceived(type: Keys.ActionType, jsonData: MutableMap<String, Any>) {
    // An inactive router ignores the reply completely and does not invoke the callback.
    if (!isActive) return

    if (callback != null && callbackId != null) {
        val nonce = jsonData[Keys.DataKey.NONCE.value] as? String ?: return
        // Both an absent nonce and an empty nonce end the call without storing anything or
        // invoking the callback.
        if (TextUtils.isEmpty(nonce)) return

        // Keep the nonce so that postNonce can hand it back later
        resultData["CREATE_NONCE"] = nonce
        // The callback and callbackId are checked for null above, but requestTag is not, so it
        // must be set whenever the callback is.
        callback!!.invoke(type, callbackId!!, requestTag!!)
    }
}

fun BaseMainActivity.postNonce(param: Map<String, Any?>?, tag: String) {
    if (param == null) return

    val errorInfo = extractErrorInfo(param)
    // Error info takes precedence: if any is present, the result carries null data plus the
    // errors, and the nonce is ignored.
    if (!errorInfo.isEmpty()) {
        dispatchResult(PurchaseStep.POST_NONCE.id, tag, null, errorInfo)
        return
    }

    // If there is no error and also no nonce string, nothing is dispatched at all.
    val nonceData = param["CREATE_NONCE"] as? String ?: return
    dispatchResult(PurchaseStep.POST_NONCE.id, tag, nonceData)
}

fun NativeMessageRouter.requestNonce(param: Map<String, Any?>?) {
    if (!isActive) return
    if (param == null) return

    // Both ids are optional. A missing id is put into the request as a null value instead of
    // stopping the request.
    val groupId = param[ExtraKey.API_NONCE_GROUP_ID.name] as? String
    val productId = param[ExtraKey.API_NONCE_PRODUCT_ID.name] as? String

    val requestData = ArrayMap<String, Any?>().apply {
        put(AuthKey.GID.value, groupId)
        put(AuthKey.PID.value, productId)
    }

    val stateManager = ScreenStateManager.getOrCreate(activity!!)
    stateManager.sendUserRequest(TypedEnumRegistry.PurchaseAction.NONCE, requestData)
}

fun BaseMainActivity.handleNonce(param: Map<String, Any>?, tag: String) {
    // If registration yields no router, no nonce request is sent.
    val router = registerPushReceiver(PurchaseStep.POST_NONCE.id, param, tag) ?: return
    router.requestNonce(param)
}
