/*
 * Asks ScreenStateManager to fetch the ME target. On reply, it copies the manager's currentUser
 * into resultMap as FIND_ME and ignores the JSON payload.
 */
package app.screen.response

import app.data.Keys
import app.data.TypedEnumRegistry
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

/**
 * 自分の情報を取得する
 */
fun NativeMessageRouter.resetMe() {
    if (!isReady()) return
    ScreenStateManager.getOrCreate(activity!!)
        .requestWithDefaults(TypedEnumRegistry.FetchTarget.ME)
}

/**
 * 自分の情報のレスポンスを処理する
 */
fun NativeMessageRouter.handleMe(
    type: Keys.ActionType,
    jsonData: Map<String, Any?>
) {
    if (!isReady()) return
    callback ?: return
    callbackTag ?: return

    // The value comes from the manager's state at the time of the reply, not from jsonData.
    resultMap["FIND_ME"] =
        ScreenStateManager.getOrCreate(activity!!).currentUser as Any

    callback!!.invoke(type, callbackId!!, callbackTag!!)
}
