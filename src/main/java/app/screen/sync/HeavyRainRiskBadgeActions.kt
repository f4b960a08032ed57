/*
 * Sends the HEAVY_RAIN_RISK_BADGE key and relays the reply. openHeavyRainRiskBadge registers a
 * push receiver under UPDATE_HEAVY_RAIN_RISK_BADGE. If a router is returned,
 * refreshHeavyRainRiskBadge sends the key with an empty value through ScreenStateManager. The
 * reply goes through handleHeavyRainRiskBadge into resultMap, then showHeavyRainRiskBadge
 * dispatches it by the same key.
 */
package app.screen.sync

import app.event3.PreferenceKey
import app.data.Keys.ActionType
import app.data.Keys.DataKey
import app.model.KeyValue
import app.util.JsonParser
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

internal fun NativeMessageRouter.handleHeavyRainRiskBadge(
    actionType: ActionType,
    jsonData: Map<String, Any>
) {
    if (!isReady()) {
        return
    }
    if (callback == null || callbackTag == null) {
        return
    }

    val jsonString = jsonData[DataKey.DATA.value] as? String ?: return
    // A reply that fails to parse, or has a null value, is stored as an empty string and still
    // triggers the callback.
    val value = JsonParser.parseAs(jsonString, KeyValue::class.java)?.value.orEmpty()
    resultMap["UPDATE_HEAVY_RAIN_RISK_BADGE"] = value
    callback!!.invoke(
        actionType,
        callbackId!!,
        callbackTag!!
    )
}

internal fun bMainActivity.showHeavyRainRiskBadge(
    param: Map<String, Any>?,
    tag: String,
) {
    // Error info in param takes priority: it is dispatched with null data and the stored value is
    // ignored. A missing or non-string value dispatches nothing.
    if (param == null) return
    val errorData = extractErrorInfo(param)
    if (errorData.isNotEmpty()) {
        dispatchResult(PreferenceKey.UPDATE_HEAVY_RAIN_RISK_BADGE.id, tag, null, errorData)
        return
    }
    val value = param["UPDATE_HEAVY_RAIN_RISK_BADGE"] as? String ?: return
    dispatchData(
        PreferenceKey.UPDATE_HEAVY_RAIN_RISK_BADGE.id,
        tag,
        value
    )
}

/**
 * Sends the heavy rain risk badge key with an empty value.
 */
internal fun NativeMessageRouter.refreshHeavyRainRiskBadge(
    param: Map<String, Any>?
) {
    if (!isReady()) {
        return
    }
    ScreenStateManager.getOrCreate(activity!!)
        .sendKeyValueWithData(
            KeyValue.KeyValueKey.HEAVY_RAIN_RISK_BADGE,
            value = ""
        )
}

/**
 * 更新上报
 */
internal fun bMainActivity.openHeavyRainRiskBadge(
    param: Map<String, Any>?,
    tag: String,
) {
    val router = registerPushReceiver(
        PreferenceKey.UPDATE_HEAVY_RAIN_RISK_BADGE.id,
        param,
        tag,
    ) ?: return
    router.refreshHeavyRainRiskBadge(param)
}
