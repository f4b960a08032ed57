/*
 * Updates a group's name, avatar and lesson mode. requestUpdateGroup registers a receiver for
 * PUT_UPDATE and, through the returned router, sends an UPDATE request keyed by group ID. When the
 * reply arrives, notifyUpdateGroupCallback fires the router's callback. putUpdateByTag reports the
 * PUT_UPDATE result or the error info for the tag.
 */
@file:JvmName("GroupUpdateActions")

package app.group.actions

import android.text.TextUtils
import app.data.Keys.ActionType
import app.data.GroupKey
import app.data.TypedEnumRegistry.CrudAction
import app.event3.ExtraKey
import app.event3.RegionStateRequest
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

// グループ変更アクション

/**
 * グループ更新（登録）
 */
fun bMainActivity.requestUpdateGroup(param: Map<String, Any>?, tag: String) {
    // If registration yields no router, no update is sent.
    val r = registerPushReceiver(RegionStateRequest.PUT_UPDATE.id, param, tag) ?: return
    r.dispatchUpdateGroup(param)
}

fun NativeMessageRouter.dispatchUpdateGroup(param: Map<String, Any>?) {
    if (!isReady()) return
    param ?: return
    // Group ID and name are required; the leader name is not sent on update.
    val groupId = param[ExtraKey.API_GROUP_ID.name] as? String ?: return
    val groupName = param[ExtraKey.API_GROUP_NAME.name] as? String ?: return
    val avatarUrl = param[ExtraKey.API_GROUP_AVATAR_URL.name] as? String
    // An absent or non-Boolean practice flag becomes false, so omitting it turns lesson mode off.
    val lessonMode = (param[ExtraKey.API_GROUP_IS_PRACTICE.name] as? Boolean) ?: false

    val groupInfo = mutableMapOf(
        GroupKey.GROUP_ID.value to groupId,
        GroupKey.NAME.value to groupName,
        GroupKey.LESSON_MODE.value to lessonMode
    )

    // The avatar entry is added only when non-empty, so the map has three entries without it and
    // four with it.
    if (!TextUtils.isEmpty(avatarUrl)) groupInfo[GroupKey.AVATAR_URL.value] = avatarUrl!!

    ScreenStateManager.get(this.activity!!).sendUserRequest(CrudAction.UPDATE, groupInfo)

    return
}

/**
 * 各種変更
 */
fun bMainActivity.putUpdateByTag(param: Map<String, Any>?, tag: String) {
    param ?: return
    val errorInfo = extractErrorInfo(param)
    // With no error info, success is reported with a null result.
    if (errorInfo.isNotEmpty()) {
        dispatchResult(RegionStateRequest.PUT_UPDATE.id, tag, null, errorInfo)
        return
    }
    dispatchResult(RegionStateRequest.PUT_UPDATE.id, tag, null)
}

fun NativeMessageRouter.notifyUpdateGroupCallback(type: ActionType, jsonData: MutableMap<String, Any>) {
    if (!isReady()) return

    // Local copies let the null check smart-cast callback and callbackTag.
    val callback = callback
    val callbackTag = callbackTag
    if (callback == null || callbackTag == null) return

    callback(type, callbackId!!, callbackTag)
}
