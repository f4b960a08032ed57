/*
 * Fetches the practice start time and hands it back as a Long. The tagged entry registers a
 * receiver and has it request PRACTICE_START_TIME from ScreenStateManager. The response handler
 * converts the stored text to a Long, puts it in resultMap and invokes the callback. The Params
 * handler casts the entry back to Long and dispatches it, or dispatches an error.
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
// 練習開始時刻
// GVキー名: FIND_PRACTICE_START_TIME / 型: Long
// ===========================================================================

fun bMainActivity.findPracticeStartTimeWithTag(param: Map<String, Any>?, receiverTag: String) {
    // The receiver must be registered first, because the request is issued through the router that
    // registerPushReceiver returns.
    val receiver = registerPushReceiver(
        PreferenceKey.FIND_PRACTICE_START_TIME.id, param, receiverTag
    ) ?: return
    receiver.findPracticeStartTime(param)
}

fun NativeMessageRouter.findPracticeStartTime(param: Map<String, Any>?) {
    if (!isReady()) return
    val manager = ScreenStateManager.getOrCreate(activity!!)
    manager.requestKeyValue(KeyValue.KeyValueKey.PRACTICE_START_TIME)
}

fun NativeMessageRouter.onPracticeStartTimeResponse(
    actionType: ActionType, resJsonData: MutableMap<String, Any>
) {
    if (!isReady() || callback == null || callbackTag == null) return

    val jsonString = resJsonData[DataKey.DATA.value] as? String ?: return
    val keyValue = JsonParser.instance.parseAs(jsonString, KeyValue::class.java)
    // The value is converted with toLong, so "42" is stored as 42L. A missing record or value
    // stores 0L, which means a zero time still reaches the Params handler.
    val value: Long = keyValue?.value?.toLong() ?: 0
    resultMap["FIND_PRACTICE_START_TIME"] = value
    callback!!.invoke(actionType, callbackId!!, callbackTag!!)
}

fun bMainActivity.onPracticeStartTimeParams(
    param: Map<String, Any>?, receiverTag: String
) {
    param ?: return
    val error = extractErrorInfo(param)
    if (error.isNotEmpty()) {
        dispatchResult(PreferenceKey.FIND_PRACTICE_START_TIME.id, receiverTag, null, error)
        return
    }
    // The cast to Long matches what the response handler writes. Any other type casts to null, and
    // nothing is dispatched.
    val value = param["FIND_PRACTICE_START_TIME"] as? Long
    value?.let {
        dispatchResult(PreferenceKey.FIND_PRACTICE_START_TIME.id, receiverTag, it)
    }
}
