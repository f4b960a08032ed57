/*
 * Implements the request and reply path for the created invite code. findCreatedInviteCode
 * registers a push receiver under FIND_CREATED_INVITE_CODE and, if a router comes back, asks
 * ScreenStateManager for the CREATED_INVITE_CODE key value. handleCreatedInviteCodeResult parses
 * the reply into a map, stores it in resultMap and fires the router callback.
 * showCreatedInviteCode then reads that map from its param by the same string key and dispatches
 * it, or dispatches error info instead.
 */
package app.screen.sync

import app.event3.PreferenceKey
import app.data.Keys.ActionType
import app.data.Keys.DataKey
import app.model.KeyValue
import app.util.JsonParser
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

/**
 * Requests the created invite code value.
 */
internal fun NativeMessageRouter.notifyCreatedInviteCode(
    param: Map<String, Any>?
) {
    if (!isReady()) {
        return
    }
    ScreenStateManager.getOrCreate(activity!!)
        .requestKeyValue(
            KeyValue.KeyValueKey.CREATED_INVITE_CODE
        )
}

internal fun bMainActivity.findCreatedInviteCode(
    param: Map<String, Any>?,
    tag: String,
) {
    val router = registerPushReceiver(
        PreferenceKey.FIND_CREATED_INVITE_CODE.id,
        param,
        tag,
    ) ?: return
    router.notifyCreatedInviteCode(param)
}

/**
 * Handles the returned invite code result.
 */
internal fun NativeMessageRouter.handleCreatedInviteCodeResult(
    actionType: ActionType,
    jsonData: Map<String, Any>
) {
    if (!isReady()) {
        return
    }

    val jsonString = jsonData[DataKey.DATA.value] as? String ?: return
    val keyValue = JsonParser.parseAs(jsonString, KeyValue::class.java) ?: return
    // The KeyValue's value is itself JSON and must parse to a map. Any failed step returns without
    // touching resultMap or the callback.
    val result = JsonParser.parseMap(keyValue.value) ?: return
    resultMap["FIND_CREATED_INVITE_CODE"] = result
    callback!!.invoke(
        actionType,
        callbackId!!,
        callbackTag!!
    )
}

internal fun bMainActivity.showCreatedInviteCode(
    param: Map<String, Any>?,
    tag: String,
) {
    if (param == null) return
    val errorData = extractErrorInfo(param)
    if (errorData.isNotEmpty()) {
        dispatchResult(PreferenceKey.FIND_CREATED_INVITE_CODE.id, tag, null, errorData)
        return
    }
    // 返回创建成功的邀请码信息
    @Suppress("UNCHECKED_CAST")
    val result = param["FIND_CREATED_INVITE_CODE"] as? Map<String, Any> ?: return
    dispatchData(
        PreferenceKey.FIND_CREATED_INVITE_CODE.id,
        tag,
        result
    )
}
