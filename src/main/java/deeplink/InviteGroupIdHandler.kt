/*
 * Handles an invite-code check that yields a group ID. openInviteGroup registers a GET_GROUP_ID
 * receiver and sends a check-code request. handleInviteGroupResult parses the response, stores the
 * group ID in the router extras under GET_INVITE_GROUP_ID and then forwards the action.
 * openGroupById reports either the error info or a group ID read under that same key.
 */
package deeplink

import app.data.InviteField
import app.data.Keys
import app.data.TypedEnumRegistry
import app.event3.ExtraKey
import app.event3.InquiryRequest
import app.util.JsonParser
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

/**
 * Sends the invite code from [param] as a check-code request.
 */
private fun NativeMessageRouter.checkInviteCode(param: Map<String, Any?>?) {
    // Nothing is sent before the router is ready, and a missing or non-string invite code also
    // ends the call without a request.
    if (!isReady) return
    val ex = param ?: return
    val inviteCode = ex[ExtraKey.API_INVITE_CODE.name] as? String ?: return
    val data = mapOf(InviteField.INVITE_CODE.value to inviteCode)
    ScreenStateManager.getOrCreate(activity!!).sendUserRequest(TypedEnumRegistry.InviteCodeAction.CHECK_CODE, data)
}

/**
 * Registers the GET_GROUP_ID request and starts the invite code check.
 */
fun bMainActivity.openInviteGroup(param: Map<String, Any?>?, tag: String) {
    // A null router from registration skips the check-code request.
    val router = registerPushReceiver(InquiryRequest.GET_GROUP_ID.id, param, tag) ?: return
    router.checkInviteCode(param)
}

/**
 * Stores the group ID from the response data in the extras and forwards [type].
 */
fun NativeMessageRouter.handleInviteGroupResult(type: Keys.ActionType, jsonData: Map<String, Any>) {
    if (!isReady) return
    if (actionSender == null || sessionId == null) return

    // The payload arrives as a JSON string under the DATA key; if it is missing or unparsable, the
    // call returns without forwarding.
    val json = jsonData[Keys.DataKey.DATA.value] as? String ?: return
    val dataMap: Map<String, Any>? = JsonParser.parseMap(json)
    if (dataMap == null) return
    val gid = dataMap[InviteField.GID.value] as String
    extras["GET_INVITE_GROUP_ID"] = gid
    actionSender!!(type, userId!!, sessionId!!)
}

/**
 * Error info takes priority and is reported first; otherwise the group ID under
 * GET_INVITE_GROUP_ID is reported, and nothing is reported if it is absent.
 */
fun bMainActivity.openGroupById(param: Map<String, Any?>?, tag: String) {
    val map = param ?: return
    val errors = extractErrorInfo(map)
    if (errors.isNotEmpty()) {
        dispatchResult(InquiryRequest.GET_GROUP_ID.id, tag, null, errors)
        return
    }
    val gid = map["GET_INVITE_GROUP_ID"] as? String ?: return
    dispatchResult(InquiryRequest.GET_GROUP_ID.id, tag, gid)
}
