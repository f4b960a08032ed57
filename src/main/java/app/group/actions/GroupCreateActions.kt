/*
 * Creates a group in two legs. requestCreateGroup registers a receiver for POST_CREATE and,
 * through the returned router, sends a CREATE request built from the caller's group name, leader
 * name and optional image path. When the reply arrives, dispatchCreateGroup pulls the new group ID
 * out of the JSON payload, stores it in resultMap under CREATE_GROUP_ID and fires the router's
 * callback. createGroupByTag reports either error info or the value under that same key for the
 * tag.
 */
@file:JvmName("GroupCreateActions")

package app.group.actions

import android.text.TextUtils
import app.data.Keys.ActionType
import app.data.Keys.DataKey
import app.data.GroupKey
import app.data.TypedEnumRegistry.CrudAction
import app.event3.ExtraKey
import app.event3.RegionStateRequest
import app.util.JsonParser
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

// グループ作成アクション

/**
 * グループ作成リクエスト
 */
fun bMainActivity.requestCreateGroup(param: Map<String, Any>?, tag: String) {
    // A null router ends the request here with nothing sent.
    val router = registerPushReceiver(RegionStateRequest.POST_CREATE.id, param, tag) ?: return
    router.dispatchCreateGroupRequest(param)
    return
}

fun NativeMessageRouter.dispatchCreateGroupRequest(param: Map<String, Any>?) {
    if (!isReady()) return
    param ?: return
    // Both names are required; a missing or non-String value drops the request without any result.
    val groupName = param[ExtraKey.API_GROUP_NAME.name] as? String ?: return
    val leaderName = param[ExtraKey.API_LEADER_NAME.name] as? String ?: return

	// Lesson mode is always true for a new group, whereas the update path takes it from the
	// caller.
	var groupInfo = mutableMapOf(
	    GroupKey.NAME.value to groupName,
        GroupKey.LEADER_NAME.value to leaderName,
        GroupKey.LESSON_MODE.value to true
    )

    val avatarUrl = param[ExtraKey.API_IMAGE_PATH.name] as? String
    // TextUtils.isEmpty treats null and an empty string alike, so the assertion only runs on a
    // non-empty value.
    if (!TextUtils.isEmpty(avatarUrl)) groupInfo[GroupKey.AVATAR_URL.value] = avatarUrl!!

    ScreenStateManager.get(this.activity!!).sendUserRequest(CrudAction.CREATE, groupInfo)

    return
}

/**
 * グループ作成
 */
fun bMainActivity.createGroupByTag(param: Map<String, Any>?, tag: String) {
    param ?: return
    val errorInfo = extractErrorInfo(param)
    // Error info takes precedence; with no errors and no CREATE_GROUP_ID entry, nothing is
    // dispatched.
    if (errorInfo.isNotEmpty()) {
        dispatchResult(RegionStateRequest.POST_CREATE.id, tag, null, errorInfo)
        return
    }
    
    val result = param["CREATE_GROUP_ID"] ?: return
    dispatchResult(RegionStateRequest.POST_CREATE.id, tag, result)
}

/**
 * 応答データから作成されたグループIDを取り出し、コールバックを呼ぶ
 */
fun NativeMessageRouter.dispatchCreateGroup(type: ActionType, jsonData: MutableMap<String, Any>) {
    if (!isReady()) return

    if (callback == null || callbackTag == null) return

    val responseData = jsonData[DataKey.DATA.value] as? String ?: return
    if (TextUtils.isEmpty(responseData)) return

    // The DATA string holds a JSON list of strings, and only the first element is read, so in a
    // two-entry list the second is ignored.
    val dataMaps = JsonParser.parseStringList(responseData) ?: return
    if (dataMaps.isEmpty()) return

    val dataMap = JsonParser.parseMap(dataMaps[0]) ?: return
    // The ID sits under the same DATA key again, one level down inside that first element's map.
    val createGroupId = dataMap[DataKey.DATA.value] as? String ?: return

    // グループIDをresultMapに格納
    resultMap["CREATE_GROUP_ID"] = createGroupId
    // コールバックを呼ぶ
    callback!!(type, callbackId!!, callbackTag!!)
}
