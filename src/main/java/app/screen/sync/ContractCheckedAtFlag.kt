/*
 * Sends a contract-checked-at number and reports the outcome under
 * UPDATE_LAST_CONTRACT_CHECKED_AT. applyContractCheckedAtUpdate registers a push receiver, and
 * that receiver's applyContractCheckedAtFlag sends the value under KeyValueKey.GV_ID_CHECKED_AT.
 * reportContractCheckedAtUpdate fires the stored callback without reading jsonData.
 * pushContractCheckedAtUpdate dispatches a null value or the error.
 */
package app.screen.sync

import app.data.Keys.ActionType
import app.event3.ExtraKey
import app.event3.PreferenceKey
import app.model.KeyValue
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.BaseMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

fun NativeMessageRouter.reportContractCheckedAtUpdate(
    type: ActionType,
    jsonData: Map<String, Any>
) {
    if (!isReady()) return
    if (callback == null || callbackTag == null) return

    callback!!.invoke(type, callbackId!!, callbackTag!!)
}

fun BaseMainActivity.pushContractCheckedAtUpdate(
    param: Map<String, Any?>?,
    tag: String
) {
    if (param == null) return

    val error = extractErrorInfo(param)
    if (error.isNotEmpty()) {
        dispatchResult(
            PreferenceKey.UPDATE_LAST_CONTRACT_CHECKED_AT.id,
            tag,
            null,
            error
        )
        return
    }

    // Success carries a null value, so only the absence of an error tells the receiver the update
    // went through.
    dispatchResult(
        PreferenceKey.UPDATE_LAST_CONTRACT_CHECKED_AT.id,
        tag,
        null
    )
}

fun NativeMessageRouter.applyContractCheckedAtFlag(param: Map<String, Any?>?) {
    if (!isReady()) return
    if (param == null) return

    // The cast needs a boxed Long. An Int entry such as 42 fails as? Long and returns without
    // sending, while 42L is sent as "42".
    val value = param[ExtraKey.CONTRACT_CHECKED_AT.name] as? Long ?: return

    ScreenStateManager.getOrCreate(activity!!).sendKeyValueWithData(
        KeyValue.KeyValueKey.GV_ID_CHECKED_AT,
        value.toString()
    )
}

fun BaseMainActivity.applyContractCheckedAtUpdate(
    param: Map<String, Any?>?,
    tag: String
) {
    val pushReceiver = registerPushReceiver(
        PreferenceKey.UPDATE_LAST_CONTRACT_CHECKED_AT.id,
        param,
        tag
    ) ?: return

    pushReceiver.applyContractCheckedAtFlag(param)
}
