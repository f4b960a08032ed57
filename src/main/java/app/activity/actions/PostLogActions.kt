/*
 * Routes log-posting requests. postLog extracts error info from the parameters and dispatches a
 * POST_LOG result, with that info only when there is some. postLogOrDefer asks
 * registerPushReceiver for a NativeMessageRouter and, if one comes back, hands the log to
 * ScreenStateManager as a POST_LOG user request. notifyStateChange lets a ready router call its
 * stored callback with the action type, id and tag.
 */
package app.activity.actions

import app.data.Keys
import app.data.TypedEnumRegistry
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager
import app.event3.ServiceAuthStep

object PostLogActions {
    @JvmStatic
    fun NativeMessageRouter.notifyStateChange(type: Keys.ActionType, jsonData: MutableMap<String, Any>) {
        // A router that is not ready ignores the change; jsonData is never passed to the callback.
        if (!this.isReady) return

        if (this.callback != null && this.callbackTag != null) {
            val cb = this.callback!!
            // callbackId must be non-null whenever callback and tag are set, or this throws
            // NullPointerException.
            val callbackId = this.callbackId!!
            val callbackTag = this.callbackTag!!
            cb.invoke(type, callbackId, callbackTag)
        }
    }

    @JvmStatic
    fun bMainActivity.postLog(param: Map<String, Any>?, tag: String) {
        val param = param ?: return
        val jsonData = extractErrorInfo(param)

        // When extraction yields an empty map, the dispatch carries no error payload at all.
        if (jsonData.isNotEmpty()) {
            dispatchResult(ServiceAuthStep.POST_LOG.id, tag, null, jsonData)
        } else {
            dispatchResult(ServiceAuthStep.POST_LOG.id, tag, null)
        }
    }

    @JvmStatic
    fun NativeMessageRouter.storeLogForScreen(param: Map<String, Any>?) {
        if (!this.isReady) return
        val param = param ?: return
        // activity must be non-null once the router is ready; the params are copied into a mutable
        // map for the request.
        ScreenStateManager.getOrCreate(this.activity!!).sendUserRequest(
            TypedEnumRegistry.LogAction.POST_LOG,
            param.toMutableMap()
        )
    }

    @JvmStatic
    fun bMainActivity.postLogOrDefer(param: Map<String, Any>?, tag: String) {
        // A null router from registerPushReceiver ends the call with nothing stored.
        val router = registerPushReceiver(ServiceAuthStep.POST_LOG.id, param, tag) ?: return
        router.storeLogForScreen(param)
    }
}
