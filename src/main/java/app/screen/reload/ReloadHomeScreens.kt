/*
 * Follows the same flow as the GET reload, but under the GET_FOR_RELOAD_HOME id. reloadHomeScreen
 * registers a push receiver and, if one is returned, runs showHomeScreen.
 * reloadHomeScreenWithParams dispatches the result with or without error info, and
 * sendJsonToHomeScreen invokes the stored callback.
 */
package app.screen.reload

import app.data.Keys.ActionType
import app.data.TypedEnumRegistry.FullSyncTarget
import app.event3.GetWithReloadRequest
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

/**
 * A null from registerPushReceiver ends the call, so no user request is sent.
 */
fun bMainActivity.reloadHomeScreen(param: Map<String, Any>?, tag: String) {
    val deferredResult = registerPushReceiver(
        GetWithReloadRequest.GET_FOR_RELOAD_HOME.id, 
        param, 
        tag
    ) ?: return
    
    with(deferredResult) {
        showHomeScreen(param)
    }
}

fun NativeMessageRouter.showHomeScreen(param: Map<String, Any>?) {
    if (!this.isReady()) return
    
    // Copying into a new mutable map means a null param still sends an empty map; the activity!!
    // below throws if activity is null.
    val parameters = mutableMapOf<String, Any>().apply {
        param?.let { this.putAll(it) }
    }
    
    ScreenStateManager.getOrCreate(activity!!)
        .sendUserRequest(FullSyncTarget.WEIRDO, parameters)
}

fun bMainActivity.reloadHomeScreenWithParams(param: Map<String, Any>?, tag: String) {
    param?.let { parameters ->
        val errorInfo = extractErrorInfo(parameters)
        if (errorInfo.isNotEmpty()) {
            dispatchResult(GetWithReloadRequest.GET_FOR_RELOAD_HOME.id, tag, null, errorInfo)
        } else {
            dispatchResult(GetWithReloadRequest.GET_FOR_RELOAD_HOME.id, tag, null)
        }
    }
}

fun NativeMessageRouter.sendJsonToHomeScreen(type: ActionType, jsonData: MutableMap<String, Any?>) {
    if (!this.isReady()) return
    callback?.let { callback ->
        (callbackTag)?.let { tag ->
            callback.invoke(type, callbackId!!, tag)
        }
    }
}
