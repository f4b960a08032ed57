/*
 * Creates a member in steps linked by the POST_CREATE action id. dispatchCreate registers a
 * receiver for that id, and the returned router turns the parameter map into a CREATE request.
 * openCreateMember reports either errors or success for the same id and tag. invokeCreateCallback
 * passes the type, id and tag to the router's result callback.
 */
package app.member

import android.text.TextUtils
import app.data.Keys
import app.data.MemberField
import app.data.TypedEnumRegistry
import app.event3.ExtraKey
import app.event3.HttpMethodAction
import jp.pririvel.consumer.android.screen.base.activity.BaseMainActivity
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

fun BaseMainActivity.openCreateMember(param: Map<String?, Any?>?, tag: String) {
    if (param == null) return

    // The map with nullable keys is cast so extractErrorInfo can read it. A non-empty result is
    // sent with the result instead of a plain success.
    val errors = extractErrorInfo((param) as Map<String, Any?>)
    if (errors.isNotEmpty()) {
        dispatchResult(HttpMethodAction.POST_CREATE.id, tag, null, errors)
        return
    }
    dispatchResult(HttpMethodAction.POST_CREATE.id, tag, null)
}

fun BaseMainActivity.dispatchCreate(param: Map<String, Any?>?, tag: String) {
    // If registerPushReceiver returns null, createMember is skipped entirely.
    registerPushReceiver(
        HttpMethodAction.POST_CREATE.id,
        param,
        tag
    )?.createMember(param)
}

fun NativeMessageRouter.createMember(param: Map<String, Any?>?) {
    if (!isActive()) return
    if (param == null) return
    // Every field except avatarUrl is required with exactly the type shown. For example, a level
    // stored as a String rather than an Int ends the call and sends no request.
    val groupId = param[ExtraKey.API_MEMBER_GROUP_ID.name] as? String
        ?: return
    val memberId = param[ExtraKey.API_MEMBER_MEMBER_ID.name] as? String
        ?: return
    val name = param[ExtraKey.API_MEMBER_NAME.name] as? String
        ?: return
    val avatarUrl =
        param[ExtraKey.API_MEMBER_AVATAR_URL.name] as? String
    val phoneNumber =
        param[ExtraKey.API_MEMBER_PHONE_NUMBER.name] as? String
            ?: return
    val email = param[ExtraKey.API_MEMBER_EMAIL.name] as? String
        ?: return
    val melteVioLevel =
        param[ExtraKey.API_MEMBER_POSITION_SHARE_LEVEL.name] as? Int
            ?: return
    val inviteCode =
        param[ExtraKey.API_MEMBER_INVITE_CODE.name] as? String
            ?: return
    // HAS_LINE_ACCOUNT is always sent as false.
    val map = mutableMapOf<String, Any>(
        MemberField.GROUP_ID.value to groupId,
        MemberField.MEMBER_ID.value to memberId,
        MemberField.NAME.value to name,
        MemberField.PHONE_NUMBER.value to phoneNumber,
        MemberField.EMAIL.value to email,
        MemberField.POSITION_SHARE_LEVEL.value to
            melteVioLevel,
        MemberField.INVITE_CODE.value to inviteCode,
        MemberField.HAS_LINE_ACCOUNT.value to false
    )
    // TextUtils.isEmpty is true for both null and zero length, so the avatar key is added only
    // when there is text.
    if (!TextUtils.isEmpty(avatarUrl)) {
        map[MemberField.AVATAR_URL.value] = avatarUrl!!
    }
    ScreenStateManager.getOrCreate(hostActivity()!!).sendUserRequest(
        TypedEnumRegistry.CrudStatusAction.CREATE,
        map
    )
}

fun NativeMessageRouter.invokeCreateCallback(
    type: Keys.ActionType,
    jsonData: MutableMap<String, Any>
) {
    if (!isActive()) return

    // The callback fires only when both the callback and the tag are present, and actionId() must
    // then be non-null.
    if (resultCallback() != null && callbackTag() != null) {
        resultCallback()!!.invoke(
            type,
            actionId()!!,
            callbackTag()!!
        )
    }
}
