/*
 * Asks ScreenStateManager to refresh its provider. On reply, it records under NOT_RESOURCE whether
 * the response status failed.
 */
package app.screen.response

import app.data.Keys
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

/**
 * 画面状態管理に更新を依頼する
 */
fun NativeMessageRouter.checkContractState() {
    if (!isReady()) return
    ScreenStateManager.getOrCreate(activity!!)
        .refreshProvider()
}

/**
 * リソースが無いかどうかを結果に設定してコールバックを呼び出す
 */
fun NativeMessageRouter.handleNotResource(
    type: Keys.ActionType,
    jsonData: Map<String, Any?>
) {
    if (!isReady()) return
    callback ?: return
    callbackTag ?: return
    // NOT_RESOURCE is the negation of isStatusOk, so a failed status reports true.
    resultMap["NOT_RESOURCE"] = !isStatusOk(jsonData as MutableMap<String, Any>)
    callback!!.invoke(type, callbackId!!, callbackTag!!)
}
