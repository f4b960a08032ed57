/*
 * Extension functions for the GET reload request. reloadGetScreen registers a push receiver under
 * the GET id. It then asks this activity's ScreenStateManager to send a user request with a copy
 * of the parameters. reloadGetScreenWithParams reports the outcome through dispatchResult.
 */
package app.screen.reload

import app.data.Keys.ActionType
import app.data.TypedEnumRegistry.FullSyncTarget
import app.event3.GetWithReloadRequest
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

fun bMainActivity.reloadGetScreen(param: Map<String, Any>?, tag: String) {
    val deferredResult = registerPushReceiver(
        GetWithReloadRequest.GET.id, 
        param, 
        tag
    ) ?: return
    
    with(deferredResult) {
        showGetScreen(param)
    }
}

/**
 * A null param dispatches nothing. A non-empty errorInfo is added to the result; otherwise the
 * plain form is sent.
 */
fun bMainActivity.reloadGetScreenWithParams(param: Map<String, Any>?, tag: String) {
    param?.let { parameters ->
        val errorInfo = extractErrorInfo(parameters)
        if (errorInfo.isNotEmpty()) {
            dispatchResult(GetWithReloadRequest.GET.id, tag, null, errorInfo)
        } else {
            dispatchResult(GetWithReloadRequest.GET.id, tag, null)
        }
    }
}

fun NativeMessageRouter.showGetScreen(param: Map<String, Any>?) {
    if (!this.isReady()) return
    
    val parameters = mutableMapOf<String, Any>().apply {
        param?.let { this.putAll(it) }
    }
    
    ScreenStateManager.getOrCreate(activity!!)
        .sendUserRequest(FullSyncTarget.WEIRDO, parameters)
}

/**
 * The callback runs only when the router is ready and both callback and callbackTag are set;
 * callbackId must then be non-null, or the !! throws.
 */
fun NativeMessageRouter.sendJsonToGetScreen(type: ActionType, jsonData: MutableMap<String, Any?>) {
    if (!this.isReady()) return
    callback?.let { callback ->
        callbackTag?.let { tag ->
            callback.invoke(type, callbackId!!, tag)
        }
    }
}
