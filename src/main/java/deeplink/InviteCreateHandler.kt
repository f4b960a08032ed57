package deeplink

import app.data.InviteField
import app.data.Keys
import app.data.TypedEnumRegistry
import app.event3.ExtraKey
import app.event3.InquiryRequest
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

/**
 * Forwards [type] with the user and session IDs when an action sender and a session are set.
 */
fun NativeMessageRouter.notifyPostCreated(type: Keys.ActionType, jsonData: Map<String, Any>) {
    if (!isReady) return
    if (actionSender == null || sessionId == null) return
    actionSender!!(type, userId!!, sessionId!!)
}

/**
 * Reports the POST_CREATE result, with the error info from [param] if there is any.
 */
fun bMainActivity.openPostCreate(param: Map<String, Any?>?, tag: String) {
    val map = param ?: return
    val errors = extractErrorInfo(map)
    // When errors are present, the result carries them; both branches pass null as the value.
    if (errors.isNotEmpty()) {
        dispatchResult(InquiryRequest.POST_CREATE.id, tag, null, errors)
        return
    }
    dispatchResult(InquiryRequest.POST_CREATE.id, tag, null)
}

/**
 * Sends the group ID and invite type from [param] as a create-code request.
 */
private fun NativeMessageRouter.openCreateCode(param: Map<String, Any?>?) {
    // Returns silently if the router is not ready or param is null.
    if (!isReady) return
    val ex = param ?: return
    val gid = ex[ExtraKey.API_INVITE_GROUP_ID.name] as? String ?: return
    // The group ID and the invite type must both be strings; if either is missing, no create-code
    // request is sent.
    val type = ex[ExtraKey.API_INVITE_INVITE_TYPE.name] as? String ?: return
    val data = mapOf(InviteField.GID.value to gid, InviteField.TYPE.value to type)
    ScreenStateManager.getOrCreate(activity!!).sendUserRequest(TypedEnumRegistry.InviteCodeAction.CREATE_CODE, data)
}

/**
 * Registers the POST_CREATE request and starts the create-code request.
 */
fun bMainActivity.openCreatePostFlow(param: Map<String, Any?>?, tag: String) {
    // Registration comes first; a null router means no create-code request is sent.
    val router = registerPushReceiver(InquiryRequest.POST_CREATE.id, param, tag) ?: return
    router.openCreateCode(param)
}
