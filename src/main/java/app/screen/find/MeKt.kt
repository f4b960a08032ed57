/*
 * Loads the current user and, once it arrives, tags analytics and crash reports with the user's
 * id. openMe answers from dialogController.currentUser when it is set; otherwise it registers a
 * push receiver and refreshMe requests the ME target with defaults. supplyMe puts
 * ScreenStateManager's user under "FIND_ME" and fires the callback. restoreMe stores the returned
 * user, sets the ids and dispatches the user.
 */
package app.screen.find

import app.data.Keys.ActionType
import app.data.TypedEnumRegistry
import app.event3.ApiRequestType
import app.model.User2 as User
import com.google.firebase.crashlytics.FirebaseCrashlytics as Tracker
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

/**
 * ME bridge methods
 */

fun NativeMessageRouter.refreshMe(param: Map<String, Any>?) {
    if (!isReady()) return
    ScreenStateManager.getOrCreate(activity!!).requestWithDefaults(TypedEnumRegistry.FetchTarget.ME)
}

fun bMainActivity.openMe(param: Map<String, Any>?, tag: String) {
    // If the user is already loaded, reply with it
    // ユーザーが既に読み込まれている場合はそれを返す
    if (dialogController!!.currentUser != null) {
        dispatchData(ApiRequestType.FIND_ME.id, tag, dialogController!!.currentUser)
    }
    else {
        val router = registerPushReceiver(ApiRequestType.FIND_ME.id, param, tag) ?: return
        router.refreshMe(param)
    }
}

fun NativeMessageRouter.supplyMe(type: ActionType, jsonData: MutableMap<String, Any>) {
    if (!isReady()) return
    if (callback == null || callbackTag == null) return

    FIND_ME@do {
        // With no user loaded the key is left out of resultMap, yet the callback still fires.
        ScreenStateManager.getOrCreate(activity!!).currentUser?.let { resultMap.put("FIND_ME", it) }
        callback!!(type, callbackId!!, callbackTag!!)
    } while (false)

}

fun bMainActivity.restoreMe(param: Map<String, Any>?, tag: String) {
    if (param == null) return

    val errorParam = extractErrorInfo(param)
    if (errorParam.isNotEmpty()) {
        dispatchResult(ApiRequestType.FIND_ME.id, tag, null, errorParam)
        return
    }

    // A missing or non-User entry sets currentUser to null. That skips the id setting below, and
    // the next openMe sends a new request.
    val finds = param["FIND_ME"] as? User
    dialogController!!.currentUser = finds

    // Set Firebase user Id
    // FirebaseユーザーIDをセットする
    dialogController!!.currentUser?.let { user ->
        firebaseAnalytics.setUserId(user.userId)
        // ユーザーIDをセットする
        Tracker.getInstance().setUserId(user.userId ?: "")
    }

    dispatchData(ApiRequestType.FIND_ME.id, tag, dialogController!!.currentUser)
}
