/*
 * Deletes a member under the DELETE action id. deleteMemberView registers a receiver, and
 * deleteMember sends a DELETE request carrying only the member and group ids. dispatchDelete
 * reports errors or success for that id and tag. invokeDeleteCallback forwards the outcome to the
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

fun BaseMainActivity.deleteMemberView(param: Map<String, Any>?, tag: String) {
    registerPushReceiver(
        HttpMethodAction.DELETE.id,
        param,
        tag
    )?.deleteMember(param)
}

fun BaseMainActivity.dispatchDelete(param: Map<String, Any>?, tag: String) {
    if (param == null) return

    // Any error info is sent with the result, and no plain success is reported.
    val errors = extractErrorInfo(param)
    if (errors.isNotEmpty()) {
        dispatchResult(HttpMethodAction.DELETE.id, tag, null, errors)
        return
    }
    dispatchResult(
        HttpMethodAction.DELETE.id,
        tag,
        null
    )
}

fun NativeMessageRouter.deleteMember(param: Map<String, Any>?) {
    if (!isActive()) return
    if (param == null) return

    // Both ids must be Strings. If either one is missing, the method returns without sending a
    // request.
    val groupId = param[ExtraKey.API_MEMBER_GROUP_ID.name] as? String ?: return
    val memberId = param[ExtraKey.API_MEMBER_MEMBER_ID.name] as? String ?: return

    val map = mutableMapOf<String, Any>(
        MemberField.MEMBER_ID.value to memberId,
        MemberField.GROUP_ID.value to groupId
    )
    // hostActivity() must be non-null here.
    ScreenStateManager.getOrCreate(hostActivity()!!).sendUserRequest(
        TypedEnumRegistry.CrudStatusAction.DELETE,
        map
    )
}

fun NativeMessageRouter.invokeDeleteCallback(
    type: Keys.ActionType,
    jsonData: MutableMap<String, Any>
) {
    if (!isActive()) return

    // The callback needs both the callback and the tag, and actionId() must be non-null.
    if (resultCallback() != null && callbackTag() != null) {
        resultCallback()!!.invoke(
            type,
            actionId()!!,
            callbackTag()!!
        )
    }
}
