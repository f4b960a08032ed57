/*
 * Runs a full sync of region state. requestSyncRegionState registers a receiver for
 * SYNC_REGION_STATE and asks ScreenStateManager for a REGION_STATE full sync. On completion,
 * notifyRegionStateSyncCallback fires the router's callback. syncRegionStateByTag reports the
 * result or the error info for the tag.
 */
@file:JvmName("RegionStateSyncActions")

package app.group.actions

import app.data.Keys.ActionType
import app.data.TypedEnumRegistry.FullSyncTarget
import app.data.UserTokenKey
import app.event3.RegionStateRequest
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

// 地域情報同期アクション

/**
 * 地域情報同期
 */
fun bMainActivity.requestSyncRegionState(param: Map<String, Any>?, tag: String) {
    // No router from registration means no sync request is made.
    val r = registerPushReceiver(RegionStateRequest.SYNC_REGION_STATE.id, param, tag) ?: return
    r.dispatchRegionStateSync(param)
}

fun NativeMessageRouter.dispatchRegionStateSync(param: Map<String, Any>?) {
    if (!isReady()) return
    // The request carries only the NEED_COMPLETE_CALLBACK flag set to true.
    val fullSyncMap = mutableMapOf<String, Any>(
        UserTokenKey.NEED_COMPLETE_CALLBACK.value to true
    )

    // activity is asserted non-null here, so a missing activity throws.
    ScreenStateManager.get(this.activity!!).sendFullSyncRequest(FullSyncTarget.REGION_STATE, fullSyncMap)

    return
}

/**
 * 地域情報同期完了
 */
fun bMainActivity.syncRegionStateByTag(param: Map<String, Any>?, tag: String) {
    param ?: return
    val errorInfo = extractErrorInfo(param)
    // Errors from the sync are reported in place of the empty success result.
    if (errorInfo.isNotEmpty()) {
        dispatchResult(RegionStateRequest.SYNC_REGION_STATE.id, tag, null, errorInfo)
        return
    }
    dispatchResult(RegionStateRequest.SYNC_REGION_STATE.id, tag, null)
}

fun NativeMessageRouter.notifyRegionStateSyncCallback(type: ActionType, jsonData: MutableMap<String, Any>) {
    if (!isReady()) return

    // Copies into locals so the null check smart-casts; callbackId is asserted non-null.
    val callback = callback
    val callbackTag = callbackTag
    if (callback == null || callbackTag == null) return

    callback(type, callbackId!!, callbackTag)
}
