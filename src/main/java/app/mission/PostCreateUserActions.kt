/*
 * Runs the POST_CREATE_USER round trip. dispatchCreateUser gets a router and sends the caller's
 * params as a GV_REGIST request. applyCreateUserResponse parses the returned JSON into a User2
 * under USER_CREATED and fires the callback. restoreCreateUser reports any error, otherwise tags
 * analytics and crash reporting with the user id and dispatches a null result.
 */
package app.mission

import app.data.Keys
import app.data.Keys.ActionType
import app.data.TypedEnumRegistry.DPointAction as ScreenEventType
import app.event3.UserPointRequest
import app.model.User2
import com.google.firebase.crashlytics.FirebaseCrashlytics as Tracker
import app.util.JsonParser
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

// --- POST_CREATE_USER: ユーザー作成 ---
fun NativeMessageRouter.applyCreateUserResponse(type: ActionType, jsonData: Map<String, Any?>) {
    if (!isReady) return
    callback?.let { cb ->
        callbackTag?.let { tag ->
            val data = jsonData[Keys.DataKey.DATA.value] as String
            val user = JsonParser.instance.parseAs(data, User2::class.java)
            resultMap["USER_CREATED"] = user as Any
            cb(type, callbackId!!, tag)
        }
    }
}

fun bMainActivity.restoreCreateUser(param: Map<String, Any?>?, tag: String) {
    if (param == null) return
    val error = extractErrorInfo(param)
    if (error.isNotEmpty()) {
        dispatchResult(UserPointRequest.POST_CREATE_USER.id, tag, null, error)
        return
    }

    val user = param["USER_CREATED"] as? User2
    if (user != null) {
        // A null userId still goes to Crashlytics, as an empty string.
        firebaseAnalytics.setUserId(user.userId)
        Tracker.getInstance().setUserId(user.userId ?: "")
    }

    // Success is dispatched even when USER_CREATED is missing or not a User2.
    dispatchResult(UserPointRequest.POST_CREATE_USER.id, tag, null)
}

// --- リクエスト送信 ---
fun NativeMessageRouter.requestCreateUser(param: Map<String, Any?>?) {
    if (!isReady)  return
    // A null param sends nothing, although dispatchCreateUser has already called
    // registerPushReceiver.
    val params = param ?: return
    ScreenStateManager.getOrCreate(activity!!).sendRequest(
        ScreenEventType.GV_REGIST, params
    )
}

fun bMainActivity.dispatchCreateUser(param: Map<String, Any?>?, tag: String) {
    val router = registerPushReceiver(UserPointRequest.POST_CREATE_USER.id, param, tag) ?: return
    router.requestCreateUser(param)
}
