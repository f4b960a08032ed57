/*
 * Reads the stored review-promotion alert result in one tagged round trip.
 * findElsaNexAlertResultWithTag registers a NativeMessageRouter receiver and asks
 * ScreenStateManager for the REVIEW_PROMOTION_ALERT_RESULT key value. The response handler parses
 * the JSON record, stores its value in the router's resultMap and fires the router callback. The
 * Params handler then reads that map entry back and dispatches it, or an error, under the receiver
 * tag.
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
// レビュー促進ダイアログ表示
// ===========================================================================
fun NativeMessageRouter.findElsaNexAlertResult(param: Map<String, Any>?) {
    if (!isReady()) return
    // Once isReady passes, activity is dereferenced with !!, which throws if it is null.
    val manager = ScreenStateManager.getOrCreate(activity!!)
    manager.requestKeyValue(KeyValue.KeyValueKey.REVIEW_PROMOTION_ALERT_RESULT)
}

fun bMainActivity.findElsaNexAlertResultWithTag(param: Map<String, Any>?, receiverTag: String) {
    // A null receiver stops here, so no key-value request is sent.
    val receiver = registerPushReceiver(
        PreferenceKey.FIND_REVIEW_PROMOTION_ALERT_RESULT.id, param, receiverTag
    ) ?: return
    receiver.findElsaNexAlertResult(param)
}

fun NativeMessageRouter.onElsaNexAlertResultResponse(
    actionType: ActionType, resJsonData: MutableMap<String, Any>
) {
    if (!isReady() || callback == null || callbackTag == null) return

    val jsonString = resJsonData[DataKey.DATA.value] as? String ?: return
    val keyValue = JsonParser.instance.parseAs(jsonString, KeyValue::class.java)
    // A missing record or a null value becomes an empty string. That entry is still a String, so
    // the Params handler dispatches "" rather than dropping the result.
    val value = keyValue?.value ?: ""
    // This key must match the one read in onElsaNexAlertResultParams.
    resultMap["FIND_REVIEW_PROMOTION_ALERT_RESULT"] = value
    callback!!.invoke(actionType, callbackId!!, callbackTag!!)
}

fun bMainActivity.onElsaNexAlertResultParams(
    param: Map<String, Any>?, receiverTag: String
) {
    param ?: return
    val error = extractErrorInfo(param)
    // Error info takes priority: the result is dispatched with a null value plus the error, and
    // the map entry is never read.
    if (error.isNotEmpty()) {
        dispatchResult(PreferenceKey.FIND_REVIEW_PROMOTION_ALERT_RESULT.id, receiverTag, null, error)
        return
    }
    // A missing or non-String entry returns here without dispatching anything.
    val value = param["FIND_REVIEW_PROMOTION_ALERT_RESULT"] as? String ?: return
    dispatchResult(PreferenceKey.FIND_REVIEW_PROMOTION_ALERT_RESULT.id, receiverTag, value)
}
