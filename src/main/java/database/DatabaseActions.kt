package database

import app.data.Keys.ActionType
import app.data.TypedEnumRegistry.FetchTarget
import app.data.TypedEnumRegistry.LocalDataAction
import app.event3.ApiRequestType
import app.event3.ExtraKey
import app.model.ChatMessage
import app.model.Group
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

/*
 * Local database requests of the screens: the current user, the groups, the chat messages, and
 * clearing the location history and a group's unread count. Each id has a request (started by
 * register()), the router step that stores the loaded data, and the result step that replies to
 * the screen under the same id.
 */

// --- CERTAIN_ME: reload the current user ---

fun bMainActivity.certainMe(param: Map<String, Any>?, tag: String) {
    val router = registerPushReceiver(ApiRequestType.CERTAIN_ME.id, param, tag) ?: return
    router.requestLocal(FetchTarget.ME, null)
}

fun NativeMessageRouter.supplyCertainMe(type: ActionType, jsonData: Map<String, Any>) {
    if (!isReady()) return
    if (callback == null || callbackTag == null) return
    ScreenStateManager.getOrCreate(activity!!).currentUser?.let { resultMap["CERTAIN_ME"] = it }
    callback!!(type, callbackId!!, callbackTag!!)
}

fun bMainActivity.onCertainMe(param: Map<String, Any>?, tag: String) {
    param ?: return
    val error = extractErrorInfo(param)
    if (error.isNotEmpty()) {
        dispatchResult(ApiRequestType.CERTAIN_ME.id, tag, null, error)
        return
    }
    // The reloaded user also replaces the one kept for FIND_ME.
    param["CERTAIN_ME"]?.let { dialogController!!.currentUser = it as? app.model.User2 }
    dispatchResult(ApiRequestType.CERTAIN_ME.id, tag, param["CERTAIN_ME"])
}

// --- FIND_GROUP: the groups of the current user ---

fun bMainActivity.findGroup(param: Map<String, Any>?, tag: String) {
    // Groups already loaded are replied to at once.
    if (dialogController!!.groupList.isNotEmpty()) {
        dispatchResult(ApiRequestType.FIND_GROUP.id, tag, dialogController!!.groupList)
        return
    }
    val router = registerPushReceiver(ApiRequestType.FIND_GROUP.id, param, tag) ?: return
    router.requestLocal(FetchTarget.GROUPS, null)
}

fun NativeMessageRouter.supplyGroup(type: ActionType, jsonData: Map<String, Any>) {
    if (!isReady()) return
    if (callback == null || callbackTag == null) return
    resultMap["FIND_GROUP"] = ScreenStateManager.getOrCreate(activity!!).groups
    callback!!(type, callbackId!!, callbackTag!!)
}

fun bMainActivity.onFoundGroup(param: Map<String, Any>?, tag: String) {
    param ?: return
    val error = extractErrorInfo(param)
    if (error.isNotEmpty()) {
        dispatchResult(ApiRequestType.FIND_GROUP.id, tag, null, error)
        return
    }
    @Suppress("UNCHECKED_CAST")
    val groups = param["FIND_GROUP"] as? List<Group> ?: return
    dialogController!!.groupList = groups
    dispatchResult(ApiRequestType.FIND_GROUP.id, tag, groups)
}

// --- FIND_ALL_CHAT / FIND_CHAT: chat messages keyed by group ---

fun bMainActivity.findAllChat(param: Map<String, Any>?, tag: String) {
    val router = registerPushReceiver(ApiRequestType.FIND_ALL_CHAT.id, param, tag) ?: return
    router.requestLocal(FetchTarget.CHAT, null)
}

fun NativeMessageRouter.supplyAllChat(type: ActionType, jsonData: Map<String, Any>) {
    if (!isReady()) return
    if (callback == null || callbackTag == null) return
    resultMap["FIND_ALL_CHAT"] = ScreenStateManager.getOrCreate(activity!!).chatsByGroup
    callback!!(type, callbackId!!, callbackTag!!)
}

fun bMainActivity.onFoundAllChat(param: Map<String, Any>?, tag: String) {
    param ?: return
    val error = extractErrorInfo(param)
    if (error.isNotEmpty()) {
        dispatchResult(ApiRequestType.FIND_ALL_CHAT.id, tag, null, error)
        return
    }
    @Suppress("UNCHECKED_CAST")
    val chats = param["FIND_ALL_CHAT"] as? Map<String, List<ChatMessage>> ?: return
    // FIND_PREVIOUS_CHAT pages through this copy.
    dialogController!!.chatsByGroup = chats
    dispatchResult(ApiRequestType.FIND_ALL_CHAT.id, tag, chats)
}

/** The chat of the group named by LDB_CHAT_GROUP_ID. */
fun bMainActivity.findChat(param: Map<String, Any>?, tag: String) {
    val router = registerPushReceiver(ApiRequestType.FIND_CHAT.id, param, tag) ?: return
    router.requestParam = param
    router.requestLocal(FetchTarget.CHAT, null)
}

fun NativeMessageRouter.supplyChat(type: ActionType, jsonData: Map<String, Any>) {
    if (!isReady()) return
    if (callback == null || callbackTag == null) return
    val byGroup = ScreenStateManager.getOrCreate(activity!!).chatsByGroup
    resultMap["FIND_ALL_CHAT"] = byGroup
    val groupId = (requestParam as? Map<*, *>)?.get(ExtraKey.LDB_CHAT_GROUP_ID.name) as? String
    resultMap["FIND_CHAT"] = byGroup[groupId] ?: emptyList<ChatMessage>()
    callback!!(type, callbackId!!, callbackTag!!)
}

fun bMainActivity.onFoundChat(param: Map<String, Any>?, tag: String) {
    param ?: return
    val error = extractErrorInfo(param)
    if (error.isNotEmpty()) {
        dispatchResult(ApiRequestType.FIND_CHAT.id, tag, null, error)
        return
    }
    @Suppress("UNCHECKED_CAST")
    (param["FIND_ALL_CHAT"] as? Map<String, List<ChatMessage>>)?.let { dialogController!!.chatsByGroup = it }
    val chats = param["FIND_CHAT"] as? List<*> ?: return
    dispatchResult(ApiRequestType.FIND_CHAT.id, tag, chats)
}

// --- DELETE_LOCATION_HISTORY / DELETE_UNREAD_COUNT ---

fun bMainActivity.deleteLocationHistory(param: Map<String, Any>?, tag: String) {
    val router = registerPushReceiver(ApiRequestType.DELETE_LOCATION_HISTORY.id, param, tag) ?: return
    // The cached history is stale from here on.
    dialogController!!.locationHistories = emptyList()
    router.requestLocal(LocalDataAction.LOCATION_HISTORY, null)
}

/** Marks the messages of the group named by LDB_CHAT_GROUP_ID as read. */
fun bMainActivity.deleteUnreadCount(param: Map<String, Any>?, tag: String) {
    val groupId = param?.get(ExtraKey.LDB_CHAT_GROUP_ID.name) as? String ?: return
    val router = registerPushReceiver(ApiRequestType.DELETE_UNREAD_COUNT.id, param, tag) ?: return
    router.requestLocal(LocalDataAction.UNREAD_COUNT, mapOf(ExtraKey.LDB_CHAT_GROUP_ID.name to groupId))
}

/** Router step of both deletes: there is no data to keep, only the reply. */
fun NativeMessageRouter.notifyDeleted(type: ActionType, jsonData: Map<String, Any>) {
    if (!isReady()) return
    if (callback == null || callbackTag == null) return
    callback!!(type, callbackId!!, callbackTag!!)
}

fun bMainActivity.onDeleteLocationHistory(param: Map<String, Any>?, tag: String) =
    replyDeleted(ApiRequestType.DELETE_LOCATION_HISTORY.id, param, tag)

fun bMainActivity.onDeleteUnreadCount(param: Map<String, Any>?, tag: String) =
    replyDeleted(ApiRequestType.DELETE_UNREAD_COUNT.id, param, tag)

private fun bMainActivity.replyDeleted(id: String, param: Map<String, Any>?, tag: String) {
    param ?: return
    val error = extractErrorInfo(param)
    if (error.isNotEmpty()) {
        dispatchResult(id, tag, null, error)
        return
    }
    dispatchResult(id, tag, null)
}

private fun NativeMessageRouter.requestLocal(type: ActionType, params: Any?) {
    if (!isReady()) return
    ScreenStateManager.getOrCreate(activity!!).sendUserRequest(type, params)
}
