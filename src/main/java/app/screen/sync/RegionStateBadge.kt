/*
 * Fetches the region-state badge flag through a tagged round trip. A receiver is registered under
 * FIND_SHOW_REGION_STATE_BADGE and requests SHOW_REGION_STATE_BADGE from ScreenStateManager. The
 * response handler writes the parsed value into resultMap and invokes the callback. The Params
 * handler reads the entry back and dispatches it, or dispatches an error in its place.
 */
package app.screen.sync

import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager
import app.data.Keys.ActionType
import app.data.Keys.DataKey
import app.event3.PreferenceKey
import app.model.KeyValue
import app.util.JsonParser

// ===========================================================================
// 地方状態バッジ
// ===========================================================================
fun NativeMessageRouter.findShowRegionStateBadge(param: Map<String, Any>?) {
    if (!isReady()) return
    val manager = ScreenStateManager.getOrCreate(activity!!)
    manager.requestKeyValue(KeyValue.KeyValueKey.SHOW_REGION_STATE_BADGE)
}

fun bMainActivity.findShowRegionStateBadgeWithTag(param: Map<String, Any>?, receiverTag: String) {
    // Returns quietly when no receiver can be registered for this tag.
    val receiver = registerPushReceiver(
        PreferenceKey.FIND_SHOW_REGION_STATE_BADGE.id, param, receiverTag
    ) ?: return
    receiver.findShowRegionStateBadge(param)
}

fun NativeMessageRouter.onShowRegionStateBadgeResponse(
    actionType: ActionType, resJsonData: MutableMap<String, Any>
) {
    if (!isReady() || callback == null || callbackTag == null) return

    val jsonString = resJsonData[DataKey.DATA.value] as? String ?: return
    val keyValue = JsonParser.instance.parseAs(jsonString, KeyValue::class.java)
    // A missing record or value is stored as an empty string, so absence still produces a
    // dispatched result.
    val value = keyValue?.value ?: ""
    // This key must equal the one the Params handler reads below; if the two differ, the lookup
    // finds nothing and no result is dispatched.
    resultMap["FIND_SHOW_REGION_STATE_BADGE"] = value
    callback!!.invoke(actionType, callbackId!!, callbackTag!!)
}

fun bMainActivity.onShowRegionStateBadgeParams(
    param: Map<String, Any>?, receiverTag: String
) {
    param ?: return
    val error = extractErrorInfo(param)
    if (error.isNotEmpty()) {
        dispatchResult(PreferenceKey.FIND_SHOW_REGION_STATE_BADGE.id, receiverTag, null, error)
        return
    }
    // A missing or non-String entry ends the call without a dispatch.
    val value = param["FIND_SHOW_REGION_STATE_BADGE"] as? String ?: return
    dispatchResult(PreferenceKey.FIND_SHOW_REGION_STATE_BADGE.id, receiverTag, value)
}
