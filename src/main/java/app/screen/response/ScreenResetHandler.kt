/*
 * Asks ScreenStateManager to ping if connected, and sorts a token reply into one of four resultMap
 * entries, each followed by one callback. The checks run in order, so the first match wins.
 */
package app.screen.response

import android.text.TextUtils
import app.data.Keys
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

/**
 * 画面状態管理へ確認を依頼する
 */
fun NativeMessageRouter.resetState() {
    if (!isReady()) return
    ScreenStateManager.getOrCreate(activity!!).pingIfConnected()
}

/**
 * トークンのレスポンスを処理する
 */
fun NativeMessageRouter.handleTokenResponse(
    type: Keys.ActionType,
    jsonData: Map<String, Any?>
) {
    if (!isReady()) return
    callback ?: return
    callbackTag ?: return
    // A missing key yields null, which falls to the error branch below.
    val tokenExists = jsonData[Keys.DataKey.TOKEN_EXISTS.value] as String?
    if (!isStatusOk(jsonData as MutableMap<String, Any>) || TextUtils.isEmpty(tokenExists)) {
        // This branch runs when the status fails or TOKEN_EXISTS is null or empty. The entry holds
        // the status result, so a good status with an empty token stores false.
        resultMap["TOKEN_CONNECTION_ERROR"] = isStatusOk(jsonData as MutableMap<String, Any>)
        callback!!.invoke(type, callbackId!!, callbackTag!!)
        return
    }

    if (tokenExists == Keys.Operation.NOT_EXISTS.value) {
        resultMap["IS_EMPTY_TOKEN"] = true
        callback!!.invoke(type, callbackId!!, callbackTag!!)
        return
    }

    if (tokenExists == Keys.Operation.INVALID_TOKEN.value) {
        resultMap["IS_INVALID_TOKEN"] = true
        callback!!.invoke(type, callbackId!!, callbackTag!!)
        return
    }
    // Any other non-empty TOKEN_EXISTS value counts as a present token.
    resultMap["IS_TOKEN"] = true
    callback!!.invoke(type, callbackId!!, callbackTag!!)
}
