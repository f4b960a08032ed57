/*
 * Fetches the HEAVY_RAIN_RISK_BADGE key value as a string and returns it under
 * FIND_HEAVY_RAIN_RISK_BADGE. fetchHeavyRainRiskBadge registers a push receiver that asks
 * ScreenStateManager for the key. storeHeavyRainRiskBadge parses the JSON reply into
 * getResultData() and fires the stored callback. dispatchHeavyRainRiskBadge passes either the
 * error or the string to dispatchResult.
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

fun NativeMessageRouter.requestHeavyRainRiskBadge(param: Map<String, Any?>?) {
    if (!isReady()) return
    // Nothing from param is used, so every call makes the same request.
    ScreenStateManager.getOrCreate(activity!!).requestKeyValue(
        KeyValue.KeyValueKey.HEAVY_RAIN_RISK_BADGE
    )
}

fun BaseMainActivity.fetchHeavyRainRiskBadge(param: Map<String, Any?>?, tag: String) {
    val pushReceiver = registerPushReceiver(
        PreferenceKey.FIND_HEAVY_RAIN_RISK_BADGE.id,
        param,
        tag
    ) ?: return

    pushReceiver.requestHeavyRainRiskBadge(param)
}

fun NativeMessageRouter.storeHeavyRainRiskBadge(type: ActionType, jsonData: Map<String, Any>) {
    if (!isReady()) return
    // Both the callback and its tag are needed to report back, so without them the reply is
    // dropped before parsing.
    if (callback == null || callbackTag == null) return

    val resultJson = jsonData[DataKey.DATA.value] as? String ?: return
    // A null parse result or a null value is stored as "", which dispatch then forwards as an
    // ordinary value.
    val value = JsonParser.instance.parseAs(resultJson, KeyValue::class.java)?.value ?: ""

    getResultData()["FIND_HEAVY_RAIN_RISK_BADGE"] = value
    callback!!.invoke(type, callbackId!!, callbackTag!!)
}

fun BaseMainActivity.dispatchHeavyRainRiskBadge(param: Map<String, Any?>?, tag: String) {
    if (param == null) return

    val error = extractErrorInfo(param)
    if (error.isNotEmpty()) {
        dispatchResult(PreferenceKey.FIND_HEAVY_RAIN_RISK_BADGE.id, tag, null, error)
        return
    }

    // The key must match the literal written in storeHeavyRainRiskBadge. A missing or non-String
    // entry returns without dispatching anything.
    val value = param["FIND_HEAVY_RAIN_RISK_BADGE"] as? String ?: return

    dispatchResult(PreferenceKey.FIND_HEAVY_RAIN_RISK_BADGE.id, tag, value)
}
