/*
 * Runs the POST_LOGIN round trip, whose result is only whether the user exists. dispatchLogin
 * sends the caller's params as a GV_LOGIN request. applyLoginResponse derives the flag from the
 * response type alone and stores it under IS_GV_USER_EXISTS. restoreLogin dispatches that flag or
 * an extracted error.
 */
package app.mission

import app.data.Keys.ActionType
import app.data.TypedEnumRegistry.DPointAction as ScreenEventType
import app.event3.UserPointRequest
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

// --- POST_LOGIN: ログイン・ユーザー存在確認 ---
fun NativeMessageRouter.applyLoginResponse(type: ActionType, jsonData: Map<String, Any?>) {
    if (!isReady) return
    callback?.let { cb ->
        callbackTag?.let { tag ->
            val isUserExists = type != ScreenEventType.GV_LOGIN_NO_DATA
            resultMap["IS_GV_USER_EXISTS"] = isUserExists
            cb(type, callbackId!!, tag)
        }
    }
}

fun bMainActivity.restoreLogin(param: Map<String, Any?>?, tag: String) {
    if (param == null) return
    val error = extractErrorInfo(param)
    if (error.isNotEmpty()) {
        dispatchResult(UserPointRequest.POST_LOGIN.id, tag, null, error)
        return
    }

    val isUserExists = param["IS_GV_USER_EXISTS"] as? Boolean

    // If the flag is missing or not a Boolean, no result and no error is dispatched.
    isUserExists?.let {
        dispatchResult(UserPointRequest.POST_LOGIN.id, tag, it)
    }
}

// --- リクエスト送信 ---
fun NativeMessageRouter.requestLogin(param: Map<String, Any?>?) {
    if (!isReady) return
    val params = param ?: return
    ScreenStateManager.getOrCreate(activity!!).sendRequest(
        ScreenEventType.GV_LOGIN, params
    )
}

fun bMainActivity.dispatchLogin(param: Map<String, Any?>?, tag: String) {
    val router = registerPushReceiver(UserPointRequest.POST_LOGIN.id, param, tag) ?: return
    router.requestLogin(param)
}
