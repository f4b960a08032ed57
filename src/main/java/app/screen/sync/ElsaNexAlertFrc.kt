/*
 * Fetches the FRC_IS_SHOW_REVIEW_PROMOTION_ALERT key value and returns it as an Int under
 * FIND_FRC_IS_SHOW_REVIEW_PROMOTION_ALERT. fetchElsaNexAlert registers a push receiver that asks
 * ScreenStateManager for the key. storeElsaNexAlert parses the JSON reply, converts its value to
 * Int and fires the stored callback. dispatchElsaNexAlert forwards the error or the stored number
 * through dispatchResult. Unlike the string fetches, a missing value here becomes 0, not an empty
 * string.
 */
package app.screen.sync

import app.data.Keys.ActionType
import app.data.Keys.DataKey
import app.event3.PreferenceKey
import app.model.KeyValue
import app.util.JsonParser
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.BaseMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

fun NativeMessageRouter.requestElsaNexAlert(param: Map<String, Any?>?) {
    if (!isReady()) return
    ScreenStateManager.getOrCreate(activity!!).requestKeyValue(
        KeyValue.KeyValueKey.FRC_IS_SHOW_REVIEW_PROMOTION_ALERT
    )
}

fun BaseMainActivity.fetchElsaNexAlert(param: Map<String, Any?>?, tag: String) {
    val pushReceiver = registerPushReceiver(
        PreferenceKey.FIND_FRC_IS_SHOW_REVIEW_PROMOTION_ALERT.id,
        param,
        tag
    ) ?: return

    pushReceiver.requestElsaNexAlert(param)
}

fun NativeMessageRouter.storeElsaNexAlert(type: ActionType, jsonData: Map<String, Any>) {
    if (!isReady()) return
    if (callback == null || callbackTag == null) return

    val resultJson = jsonData[DataKey.DATA.value] as? String ?: return
    // The parsed string is converted with toInt, so "1" gives 1. A null parse result or a null
    // value falls back to 0.
    val value = JsonParser.instance.parseAs(resultJson, KeyValue::class.java)?.value?.toInt() ?: 0

    // Stored as an Int; dispatchElsaNexAlert casts with as? Int, so the type must stay
    // Int.
    getResultData()["FIND_FRC_IS_SHOW_REVIEW_PROMOTION_ALERT"] = value
    callback!!.invoke(type, callbackId!!, callbackTag!!)
}

fun BaseMainActivity.dispatchElsaNexAlert(param: Map<String, Any?>?, tag: String) {
    if (param == null) return

    val error = extractErrorInfo(param)
    if (error.isNotEmpty()) {
        dispatchResult(PreferenceKey.FIND_FRC_IS_SHOW_REVIEW_PROMOTION_ALERT.id, tag, null, error)
        return
    }

    // A missing entry returns without dispatching, so the caller gets neither value nor error.
    val value = param["FIND_FRC_IS_SHOW_REVIEW_PROMOTION_ALERT"] as? Int ?: return

    dispatchResult(PreferenceKey.FIND_FRC_IS_SHOW_REVIEW_PROMOTION_ALERT.id, tag, value)
}
