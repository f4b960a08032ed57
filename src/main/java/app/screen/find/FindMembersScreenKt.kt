/*
 * Serves member lists grouped by key, preferring the membersByGroup cache on dialogController. On
 * a cache miss, requestMembers registers a push receiver, and its router asks ScreenStateManager
 * for the MEMBERS target. deliverMembers puts the manager's groupedMembers into resultMap under
 * "FIND_MEMBERS" and fires the callback. restoreMembers reads that key back, refills the cache and
 * dispatches it.
 */
package app.screen.find

import app.data.Keys.ActionType
import app.data.TypedEnumRegistry.FetchTarget
import app.event3.ApiRequestType
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

fun NativeMessageRouter.openMembersScreen(param: Map<String, Any>?) {
    // If the router is not ready, no fetch starts and nothing here answers the requester.
    if (!isReady) return
    ScreenStateManager.getInstance(activity!!).requestWithDefaults(FetchTarget.MEMBERS)
}

/**
 * Answers from the cached membersByGroup when it has entries. Otherwise it registers for the push
 * result and starts a fetch.
 */
fun bMainActivity.requestMembers(param: Map<String, Any>?, tag: String) {
    if (dialogController!!.membersByGroup.isNotEmpty()) {
        dispatchResult(ApiRequestType.FIND_MEMBER.id, tag, dialogController!!.membersByGroup)
        return
    }
    val router = registerPushReceiver(ApiRequestType.FIND_MEMBER.id, param, tag) ?: return
    router.openMembersScreen(param)
}

fun NativeMessageRouter.deliverMembers(type: ActionType, jsonData: MutableMap<String, Any>) {
    if (!isReady) return
    val cb = callback
    val tag = callbackTag
    if (cb != null && tag != null) {
        resultMap["FIND_MEMBERS"] = ScreenStateManager.getInstance(activity!!).groupedMembers
        cb(type, callbackId!!, tag)
    }
}

fun bMainActivity.restoreMembers(param: Map<String, Any>?, tag: String) {
    if (param == null) return
    val errorInfo = extractErrorInfo(param)
    if (errorInfo.isNotEmpty()) {
        dispatchResult(ApiRequestType.FIND_MEMBER.id, tag, null, errorInfo)
        return
    }
    // An absent or non-map entry returns without dispatching anything and leaves the cache
    // untouched.
    val data = param["FIND_MEMBERS"] as? Map<*, *> ?: return
    @Suppress("UNCHECKED_CAST")
    val dataMap = data as Map<String, Any>
    dialogController!!.membersByGroup = (dataMap) as Map<String, List<app.model.Member>>
    dispatchResult(ApiRequestType.FIND_MEMBER.id, tag, dialogController!!.membersByGroup)
}
