/*
 * Handles reloads for the GET_FOR_RELOAD_WEIRDO request id. A push receiver is registered first,
 * and only a non-null result leads to showWeirdoScreen. That function sends a user request with
 * FullSyncTarget.WEIRDO through the activity's ScreenStateManager. reloadWeirdoScreenWithParams
 * reports completion via dispatchResult.
 */
package app.screen.reload

import app.data.Keys.ActionType
import app.data.TypedEnumRegistry.FullSyncTarget
import app.event3.GetWithReloadRequest
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

fun bMainActivity.reloadWeirdoScreen(param: Map<String, Any>?, tag: String) {
    val deferredResult = registerPushReceiver(
        GetWithReloadRequest.GET_FOR_RELOAD_WEIRDO.id,
        param,
        tag
    ) ?: return
    
    with(deferredResult) {
        showWeirdoScreen(param)
    }
}

/**
 * An empty errorInfo sends the result without error data; any entries are passed as the fourth
 * argument. A null param sends nothing.
 */
fun bMainActivity.reloadWeirdoScreenWithParams(param: Map<String, Any>?, tag: String) {
    param?.let { parameters ->
        val errorInfo = extractErrorInfo(parameters)
        if (errorInfo.isNotEmpty()) {
            dispatchResult(GetWithReloadRequest.GET_FOR_RELOAD_WEIRDO.id, tag, null, errorInfo)
        } else {
            dispatchResult(GetWithReloadRequest.GET_FOR_RELOAD_WEIRDO.id, tag, null)
        }
    }
}

fun NativeMessageRouter.showWeirdoScreen(param: Map<String, Any>?) {
    if (!this.isReady()) return
    
    val parameters = mutableMapOf<String, Any>().apply {
        param?.let { this.putAll(it) }
    }
    
    ScreenStateManager.getOrCreate(activity!!)
        .sendUserRequest(FullSyncTarget.WEIRDO, parameters)
}

/**
 * Does nothing unless the router is ready and callback and callbackTag are both non-null;
 * callbackId is then forced with !!.
 */
fun NativeMessageRouter.sendJsonToWeirdoScreen(type: ActionType, jsonData: MutableMap<String, Any?>) {
    if (!this.isReady()) return
    callback?.let { callback ->
        callbackTag?.let { tag ->
            callback.invoke(type, callbackId!!, tag)
        }
    }
}
