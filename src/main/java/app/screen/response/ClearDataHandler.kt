/*
 * Asks the activity's ScreenStateManager to clear local data with default arguments, while
 * notifyCallback passes a reply straight to the router's callback without reading jsonData. Both
 * do nothing until isReady() is true.
 */
package app.screen.response

import app.data.Keys
import app.data.TypedEnumRegistry
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

/**
 * データの削除を要求する
 */
fun NativeMessageRouter.clearData() {
    if (!isReady()) return
    ScreenStateManager.getOrCreate(activity!!)
        .requestWithDefaults(TypedEnumRegistry.LocalDataAction.CLEAR_DATA)
}

/**
 * コールバックを呼び出す
 */
fun NativeMessageRouter.notifyCallback(
    type: Keys.ActionType,
    jsonData: Map<String, Any?>
) {
    if (!isReady()) return
    callback ?: return
    callbackTag ?: return
    callback!!.invoke(type, callbackId!!, callbackTag!!)
}
