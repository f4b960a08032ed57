/*
 * Sets IS_APP_OPENED from the caller's Boolean and reports the outcome under UPDATE_IS_APP_OPENED.
 * applyAppOpenedUpdate registers a push receiver, and that receiver's applyAppOpenedFlag sends the
 * flag to ScreenStateManager. reportAppOpenedUpdate fires the stored callback, and
 * pushAppOpenedUpdate dispatches a null value or the error under the same preference id.
 */
package app.screen.sync

import app.data.Keys.ActionType
import app.event3.ExtraKey
import app.event3.PreferenceKey
import app.model.KeyValue
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.BaseMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

fun NativeMessageRouter.reportAppOpenedUpdate(type: ActionType, jsonData: Map<String, Any>) {
    if (!isReady()) return
    if (callback == null || callbackTag == null) return
    // jsonData is not read; only the action type, callback id and tag are passed on.
    callback!!.invoke(type, callbackId!!, callbackTag!!)
}

fun BaseMainActivity.pushAppOpenedUpdate(param: Map<String, Any?>?, tag: String) {
    if (param == null) return

    val error = extractErrorInfo(param)
    if (error.isNotEmpty()) {
        dispatchResult(PreferenceKey.UPDATE_IS_APP_OPENED.id, tag, null, error)
        return
    }

    dispatchResult(PreferenceKey.UPDATE_IS_APP_OPENED.id, tag, null)
}

fun NativeMessageRouter.applyAppOpenedFlag(param: Map<String, Any?>?) {
    if (!isReady()) return
    if (param == null) return

    // Only a Boolean is accepted and it is sent in string form, so true becomes "true". Any other
    // type, or a missing entry, returns without sending.
    val value = param[ExtraKey.IS_APP_OPENED.name] as? Boolean ?: return

    ScreenStateManager.getOrCreate(activity!!).sendKeyValueWithData(
        KeyValue.KeyValueKey.IS_APP_OPENED,
        value.toString()
    )
}

fun BaseMainActivity.applyAppOpenedUpdate(param: Map<String, Any?>?, tag: String) {
    val pushReceiver = registerPushReceiver(
        PreferenceKey.UPDATE_IS_APP_OPENED.id,
        param,
        tag
    ) ?: return

    pushReceiver.applyAppOpenedFlag(param)
}
