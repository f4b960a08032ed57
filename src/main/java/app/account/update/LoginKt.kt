/*
 * Sends a login with email and current password to the screen state manager and reports the
 * outcome. login registers a LOGIN receiver and calls sendLogin. onLoginResponse forwards the
 * response type to the callback. On success, loginResult tags analytics and crash reports with the
 * current user's id before dispatching.
 */
package app.account.update

import app.data.Keys
import app.event3.AccountApiRequest
import app.event3.ExtraKey
import com.google.firebase.crashlytics.FirebaseCrashlytics as Tracker
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

fun bMainActivity.login(param: Map<String, Any>?, tag: String) {
    registerPushReceiver(AccountApiRequest.LOGIN.id, param, tag)?.sendLogin(param)
}

fun NativeMessageRouter.sendLogin(param: Map<String, Any>?) {
    if (!isReady) return
    if (param == null) return

    val email = param[ExtraKey.API_EMAIL.name] as? String ?: return
    // The password is read from the current-password key, not the new-password key that the
    // account update reads.
    val password = param[ExtraKey.API_CURRENT_PASSWORD.name] as? String ?: return

    ScreenStateManager.getOrCreate(activity!!).login(email, password)
}

// 処理結果をコールバックへ返す
fun NativeMessageRouter.onLoginResponse(type: Keys.ActionType, jsonData: MutableMap<String, Any>) {
    if (!isReady) return
    if (responseCallback != null && requestTag != null) {
        responseCallback!!(type, requestId!!, requestTag!!)
    }
}

fun bMainActivity.loginResult(param: Map<String, Any>?, tag: String) {
    if (param == null) return
    val errorInfo = extractErrorInfo(param)
    // On error, the result is dispatched at once and the user ids are not set.
    if (errorInfo.isNotEmpty()) {
        dispatchResult(AccountApiRequest.LOGIN.id, tag, null, errorInfo)
        return
    }
    val manager = ScreenStateManager.getOrCreate(this)
    manager.getCurrentUser()?.let {
        firebaseAnalytics.setUserId(it.userId)
        // setUserId here takes a non-null String, so a null userId is replaced with an empty
        // string.
        Tracker.getInstance().setUserId(it.userId?: "")
    }

    dispatchResult(AccountApiRequest.LOGIN.id, tag, null)
}
