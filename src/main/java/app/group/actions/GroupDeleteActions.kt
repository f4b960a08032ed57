/*
 * Deletes a group in two legs. deleteGroupByTag registers a receiver for the DELETE request and
 * sends a DELETE request carrying only the group ID. When the reply comes back,
 * notifyDeleteGroupCallback fires the router's callback. requestDeleteGroup then reports the
 * DELETE result for the tag, with no result value.
 */
@file:JvmName("GroupDeleteActions")

package app.group.actions

import app.data.Keys.ActionType
import app.data.GroupKey
import app.data.TypedEnumRegistry.CrudAction
import app.event3.ExtraKey
import app.event3.RegionStateRequest
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

// グループ削除アクション

fun bMainActivity.deleteGroupByTag(param: Map<String, Any>?, tag: String) {
    // A null router from registration ends the request before anything is sent.
    val r = registerPushReceiver(RegionStateRequest.DELETE.id, param, tag) ?: return
    r.dispatchDeleteGroup(param)
}

/**
 * グループ削除リクエスト
 */
fun bMainActivity.requestDeleteGroup(param: Map<String, Any>?, tag: String) {
    param ?: return

    val errorInfo = extractErrorInfo(param)
    // Error info wins; otherwise a null result still signals success for the tag.
    if (errorInfo.isNotEmpty()) {
        dispatchResult(RegionStateRequest.DELETE.id, tag, null, errorInfo)
        return
    }
    dispatchResult(RegionStateRequest.DELETE.id, tag, null)
}

fun NativeMessageRouter.dispatchDeleteGroup(param: Map<String, Any>?) {
    if (!isReady()) return
    param ?: return
    // A missing or non-String group ID drops the request silently.
    val groupId = param[ExtraKey.API_GROUP_ID.name] as? String ?: return
    val groupInfo = mutableMapOf<String, Any>(
        GroupKey.GROUP_ID.value to groupId
    )
    // activity is asserted non-null, so an absent activity throws rather than returning
    // quietly.
    ScreenStateManager.get(activity!!)
        .sendUserRequest(CrudAction.DELETE, groupInfo)
}

fun NativeMessageRouter.notifyDeleteGroupCallback(type: ActionType, jsonData: MutableMap<String, Any>) {
    if (!isReady()) return

    // Copying the properties into locals lets the null check smart-cast them; callbackId alone is
    // asserted and throws if null.
    val callback = callback
    val callbackTag = callbackTag
    if (callback == null || callbackTag == null) return

    callback(type, callbackId!!, callbackTag)
}
