/*
 * Fetches the FRC_ADD_MEMBER_DESCRIPTION key value and returns it as a string under
 * FIND_FRC_ADD_MEMBER_DESCRIPTION. fetchAddMemberDescription registers a push receiver that asks
 * ScreenStateManager for the key. storeAddMemberDescription parses the JSON reply into
 * getResultData() and fires the stored callback. dispatchAddMemberDescription sends either the
 * error or the stored string through dispatchResult. The map key literal written in store is the
 * one read in dispatch, so both must change together.
 */
package app.screen.sync

import app.event3.PreferenceKey
import app.data.Keys.ActionType
import app.data.Keys.DataKey
import app.model.KeyValue
import app.util.JsonParser
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.BaseMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

fun NativeMessageRouter.requestAddMemberDescription(param: Map<String, Any?>?) {
    if (!isReady()) return
    ScreenStateManager.getOrCreate(activity!!).requestKeyValue(
        KeyValue.KeyValueKey.FRC_ADD_MEMBER_DESCRIPTION
    )
}

fun BaseMainActivity.fetchAddMemberDescription(param: Map<String, Any?>?, tag: String) {
    // If registerPushReceiver returns null, nothing is requested and no result is dispatched.
    val pushReceiver = registerPushReceiver(
        PreferenceKey.FIND_FRC_ADD_MEMBER_DESCRIPTION.id,
        param,
        tag
    ) ?: return

    pushReceiver.requestAddMemberDescription(param)
}

fun NativeMessageRouter.storeAddMemberDescription(type: ActionType, jsonData: Map<String, Any>) {
    if (!isReady()) return
    if (callback == null || callbackTag == null) return

    val resultJson = jsonData[DataKey.DATA.value] as? String ?: return
    // A null parse result or a null value is stored as an empty string rather than skipped.
    val value = JsonParser.instance.parseAs(resultJson, KeyValue::class.java)?.value ?: ""

    getResultData()["FIND_FRC_ADD_MEMBER_DESCRIPTION"] = value
    callback!!.invoke(type, callbackId!!, callbackTag!!)
}

fun BaseMainActivity.dispatchAddMemberDescription(param: Map<String, Any?>?, tag: String) {
    if (param == null) return

    val error = extractErrorInfo(param)
    if (error.isNotEmpty()) {
        dispatchResult(PreferenceKey.FIND_FRC_ADD_MEMBER_DESCRIPTION.id, tag, null, error)
        return
    }

    // A missing or non-String entry returns without any dispatchResult call, so the caller gets
    // neither value nor error.
    val value = param["FIND_FRC_ADD_MEMBER_DESCRIPTION"] as? String ?: return

    dispatchResult(PreferenceKey.FIND_FRC_ADD_MEMBER_DESCRIPTION.id, tag, value)
}
