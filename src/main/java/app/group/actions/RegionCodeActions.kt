/*
 * Changes the region settings of a group. requestUpdateRegionState registers a receiver for
 * PUT_UPDATE_REGION_STATE and sends an UPDATE_REGION_CODE request with the group ID and region
 * list. On reply, notifyUpdateRegionCodeCallback fires the router's callback.
 * putUpdateRegionStateByTag reports the result or the error info for the tag.
 */
@file:JvmName("RegionCodeActions")

package app.group.actions

import app.data.Keys.ActionType
import app.data.GroupKey
import app.data.TypedEnumRegistry.CrudAction
import app.event3.ExtraKey
import app.event3.RegionStateRequest
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

// グループ地域コード変更アクション

/**
 * 地域コード設定（登録）
 */
fun bMainActivity.requestUpdateRegionState(param: Map<String, Any>?, tag: String) {
    // A null router ends the request with nothing sent.
    val r = registerPushReceiver(RegionStateRequest.PUT_UPDATE_REGION_STATE.id, param, tag) ?: return
    r.dispatchUpdateRegionCode(param)
}

fun NativeMessageRouter.dispatchUpdateRegionCode(param: Map<String, Any>?) {
    if (!isReady()) return
    param ?: return
    val groupId = param[ExtraKey.API_GROUP_ID.name] as? String ?: return
    // Any List passes the cast whatever its element types, and the list is put into the request as
    // given.
    val settingRegions = param[ExtraKey.API_SETTING_REGIONS.name] as? List<*> ?: return

    val groupInfo = mutableMapOf<String, Any>(
        GroupKey.GROUP_ID.value to groupId,
        GroupKey.SETTING_REGIONS.value to settingRegions
    )

    // activity is asserted non-null, so it throws if there is no activity.
    ScreenStateManager.get(this.activity!!).sendUserRequest(CrudAction.UPDATE_REGION_CODE, groupInfo)

    return
}

/**
 * 各種変更
 */
fun bMainActivity.putUpdateRegionStateByTag(param: Map<String, Any>?, tag: String) {
    param ?: return
    val errorInfo = extractErrorInfo(param)
    // Error info is reported instead of the plain result when present.
    if (errorInfo.isNotEmpty()) {
        dispatchResult(RegionStateRequest.PUT_UPDATE_REGION_STATE.id, tag, null, errorInfo)
        return
    }
    // Success carries no result value, only the request ID and tag.
    dispatchResult(RegionStateRequest.PUT_UPDATE_REGION_STATE.id, tag, null)
}

fun NativeMessageRouter.notifyUpdateRegionCodeCallback(type: ActionType, jsonData: MutableMap<String, Any>) {
    if (!isReady()) return

    // Locals allow a smart-cast; callbackId is still asserted and throws if null.
    val callback = callback
    val callbackTag = callbackTag
    if (callback == null || callbackTag == null) return

    callback(type, callbackId!!, callbackTag)
}
