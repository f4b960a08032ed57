/*
 * Updates a member's details under the PUT_UPDATE action id. dispatchUpdate registers a receiver,
 * and updateMember builds an UPDATE request from the map. openUpdate reports errors or success for
 * the same id and tag. invokeUpdateCallback forwards the type, id and tag to the result callback.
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

fun BaseMainActivity.openUpdate(param: Map<String?, Any?>?, tag: String) {
    if (param == null) return

    // Any error info is sent with the result in place of the plain success.
    val errors = extractErrorInfo((param) as Map<String, Any?>)
    if (errors.isNotEmpty()) {
        dispatchResult(HttpMethodAction.PUT_UPDATE.id, tag, null, errors)
        return
    }
    dispatchResult(HttpMethodAction.PUT_UPDATE.id, tag, null)
}

/**
 * The map is cast to String keys for registerPushReceiver, but updateMember receives the original
 * nullable-key map.
 */
fun BaseMainActivity.dispatchUpdate(param: Map<String?, Any?>?, tag: String) {
    registerPushReceiver(
        HttpMethodAction.PUT_UPDATE.id,
        (param) as Map<String, Any?>?,
        tag
    )?.updateMember(param)
}

fun NativeMessageRouter.updateMember(param: Map<String?, Any?>?) {
    if (!isActive()) return
    if (param == null) return
    val groupId = param[ExtraKey.API_MEMBER_GROUP_ID.name] as? String
        ?: return
    val memberId = param[ExtraKey.API_MEMBER_MEMBER_ID.name] as? String
        ?: return

    // Name, phone number, email and an Int level are required here. Unlike creation, no invite
    // code is read.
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
    // The map is filled one key at a time. HAS_LINE_ACCOUNT is always false.
    val map: MutableMap<String, Any> = HashMap()
    map[MemberField.GROUP_ID.value] = groupId
    map[MemberField.MEMBER_ID.value] = memberId
    map[MemberField.NAME.value] = name
    // The avatar key is added only when avatarUrl is non-null and has text.
    if (!TextUtils.isEmpty(avatarUrl)) {
        map[MemberField.AVATAR_URL.value] = avatarUrl!!
    }
    map[MemberField.PHONE_NUMBER.value] = phoneNumber
    map[MemberField.EMAIL.value] = email
    map[MemberField.HAS_LINE_ACCOUNT.value] = false
    map[MemberField.POSITION_SHARE_LEVEL.value] = melteVioLevel
    ScreenStateManager.getOrCreate(hostActivity()!!).sendUserRequest(
        TypedEnumRegistry.CrudStatusAction.UPDATE,
        map
    )
}

fun NativeMessageRouter.invokeUpdateCallback(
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
