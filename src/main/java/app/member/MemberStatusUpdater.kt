/*
 * Marks a member as safe under the PUT_STATUS_SAFE action id. dispatchStatusUpdate registers a
 * receiver, and updateStatus sends an UPDATE_STATUS request. openStatusUpdate reports errors or
 * success for the same id and tag. invokeStatusUpdateCallback hands the type, id and tag to the
 * result callback.
 */
package app.member

import app.data.Keys
import app.data.MemberField
import app.data.TypedEnumRegistry
import app.event3.ExtraKey
import app.event3.HttpMethodAction
import jp.pririvel.consumer.android.screen.base.activity.BaseMainActivity
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

fun BaseMainActivity.openStatusUpdate(param: Map<String?, Any?>?, tag: String) {
    if (param == null) return

    // The map with nullable keys is cast for extractErrorInfo, and a non-empty result replaces the
    // plain success.
    val errors = extractErrorInfo((param) as Map<String, Any?>)
    if (errors.isNotEmpty()) {
        dispatchResult(HttpMethodAction.PUT_STATUS_SAFE.id, tag, null, errors)
        return
    }
    dispatchResult(
        HttpMethodAction.PUT_STATUS_SAFE.id,
        tag,
        null
    )
}

fun BaseMainActivity.dispatchStatusUpdate(param: Map<String, Any?>?, tag: String) {
    registerPushReceiver(
        HttpMethodAction.PUT_STATUS_SAFE.id,
        param,
        tag
    )?.updateStatus(param)
}

fun NativeMessageRouter.updateStatus(param: Map<String, Any?>?) {
    if (!isActive()) return
    if (param == null) return
    // Only the member and group ids are read from the map. If either is missing or is not a
    // String, no request is sent.
    val memberId = param[ExtraKey.API_MEMBER_MEMBER_ID.name] as? String
        ?: return
    val groupId = param[ExtraKey.API_MEMBER_GROUP_ID.name] as? String
        ?: return
    // The status is always the SAFE code, so this path never sets any other status.
    val map = mutableMapOf<String, Any>(
        MemberField.MEMBER_ID.value to memberId,
        MemberField.GROUP_ID.value to groupId,
        MemberField.STATUS.value to Keys.SafetyStatus.SAFE.code
    )
    ScreenStateManager.getOrCreate(hostActivity()!!).sendUserRequest(
        TypedEnumRegistry.CrudStatusAction.UPDATE_STATUS,
        map
    )
}

fun NativeMessageRouter.invokeStatusUpdateCallback(
    type: Keys.ActionType,
    jsonData: MutableMap<String, Any>
) {
    if (!isActive()) return

    // The callback runs only when both the callback and the tag are present, and actionId() must
    // be non-null.
    if (resultCallback() != null && callbackTag() != null) {
        resultCallback()!!.invoke(
            type,
            actionId()!!,
            callbackTag()!!
        )
    }
}
