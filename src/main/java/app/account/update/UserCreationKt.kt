/*
 * Handles the result of user creation, and logout. onCreateUserResponse puts the current user, if
 * there is one, into extras under USER_CREATED before calling the callback. createUserResult reads
 * that key back from param, stores the user on dialogController and sets the analytics and crash
 * report user ids. logout registers under the POST_CREATE id with a null param, and sendLogout
 * calls sendHeartbeat on the manager.
 */
package app.account.update

import app.data.Keys
import app.event3.AccountApiRequest
import app.model.User2
import com.google.firebase.crashlytics.FirebaseCrashlytics as Tracker
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

// 作成されたユーザーを結果に載せてコールバックへ返す
fun NativeMessageRouter.onCreateUserResponse(type: Keys.ActionType, jsonData: MutableMap<String, Any>) {
    if (!isReady) return
    if (responseCallback != null && requestTag != null) {
        val user = ScreenStateManager.getOrCreate(activity!!).getCurrentUser()
        // With no current user, the callback still fires without USER_CREATED, so createUserResult
        // reads null.
        if (user != null) {
            extras["USER_CREATED"] = user
        }
        responseCallback!!(type, requestId!!, requestTag!!)
    }
}

// リクエスト結果
fun bMainActivity.createUserResult(param: Map<String, Any>?, tag: String) {
    if (param == null) return
    val errorInfo = extractErrorInfo(param)
    if (errorInfo.isNotEmpty()) {
        dispatchResult(AccountApiRequest.POST_CREATE.id, tag, null, errorInfo)
        return
    }
    val user = param["USER_CREATED"] as? User2
    // This is assigned even when user is null, which clears any earlier currentUser;
    // dialogController must be non-null or this throws.
    dialogController!!.currentUser = user
    user?.let {
        firebaseAnalytics.setUserId(it.userId)
        Tracker.getInstance().setUserId(it.userId?: "")
    }

    dispatchResult(AccountApiRequest.POST_CREATE.id, tag, null)
}

// リクエスト（サーバー通信はステートが担当）
fun bMainActivity.logout(param: Map<String, Any>?, tag: String) {
    registerPushReceiver(AccountApiRequest.POST_CREATE.id, null, tag)?.sendLogout()
}

fun NativeMessageRouter.sendLogout() {
    if (!isReady) return

    ScreenStateManager.getOrCreate(activity!!).sendHeartbeat()
}
