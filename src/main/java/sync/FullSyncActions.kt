package sync

import app.data.Keys.ActionType
import app.data.TypedEnumRegistry.FullSyncTarget
import app.data.UserTokenKey
import app.event3.SyncTrigger
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

/*
 * Full syncs asked for by the screens (SyncTrigger ids). The request goes to the service as a
 * FULL sync with the screen's parameters (API_FULL_IS_FORCE and so on); the reply comes back
 * under the same id once the sync has ended.
 */

fun bMainActivity.requestFullSync(param: Map<String, Any>?, tag: String) =
    startFullSync(SyncTrigger.SYNC, param, tag)

fun bMainActivity.requestFullSyncForReloadWeirdo(param: Map<String, Any>?, tag: String) =
    startFullSync(SyncTrigger.SYNC_FOR_RELOAD_WEIRDO, param, tag)

fun bMainActivity.requestFullSyncForReloadHome(param: Map<String, Any>?, tag: String) =
    startFullSync(SyncTrigger.SYNC_FOR_RELOAD_HOME, param, tag)

fun bMainActivity.requestFullSyncForReloadMemberLocation(param: Map<String, Any>?, tag: String) =
    startFullSync(SyncTrigger.SYNC_FOR_RELOAD_MEMBER_LOCATION, param, tag)

private fun bMainActivity.startFullSync(trigger: SyncTrigger, param: Map<String, Any>?, tag: String) {
    val router = registerPushReceiver(trigger.id, param, tag) ?: return
    router.requestParam = param
    ScreenStateManager.getOrCreate(this).sendFullSyncRequest(FullSyncTarget.FULL, param)
}

/**
 * Router step of the FULL / FULL_CHAT answers and of their COMPLETE callbacks. A request that
 * asked for the completion callback (NEED_COMPLETE_CALLBACK) is answered only by the callback, so
 * the screen hears once.
 */
fun NativeMessageRouter.onFullSyncResponse(type: ActionType, jsonData: Map<String, Any>) {
    if (!isReady()) return
    if (callback == null || callbackTag == null) return
    val waitsForComplete = (requestParam as? Map<*, *>)?.get(UserTokenKey.NEED_COMPLETE_CALLBACK.value) == true
    val isComplete = type == FullSyncTarget.FULL_COMPLETE || type == FullSyncTarget.FULL_CHAT_COMPLETE
    if (waitsForComplete && !isComplete) return
    callback!!(type, callbackId!!, callbackTag!!)
}

fun bMainActivity.onFullSync(param: Map<String, Any>?, tag: String) =
    replySync(SyncTrigger.SYNC, param, tag)

fun bMainActivity.onFullSyncForReloadWeirdo(param: Map<String, Any>?, tag: String) =
    replySync(SyncTrigger.SYNC_FOR_RELOAD_WEIRDO, param, tag)

fun bMainActivity.onFullSyncForReloadHome(param: Map<String, Any>?, tag: String) =
    replySync(SyncTrigger.SYNC_FOR_RELOAD_HOME, param, tag)

fun bMainActivity.onFullSyncForReloadMemberLocation(param: Map<String, Any>?, tag: String) =
    replySync(SyncTrigger.SYNC_FOR_RELOAD_MEMBER_LOCATION, param, tag)

fun bMainActivity.onFullChatSync(param: Map<String, Any>?, tag: String) =
    replySync(SyncTrigger.SYNC_CHAT, param, tag)

private fun bMainActivity.replySync(trigger: SyncTrigger, param: Map<String, Any>?, tag: String) {
    param ?: return
    val error = extractErrorInfo(param)
    if (error.isNotEmpty()) {
        dispatchResult(trigger.id, tag, null, error)
        return
    }
    dispatchResult(trigger.id, tag, null)
}
