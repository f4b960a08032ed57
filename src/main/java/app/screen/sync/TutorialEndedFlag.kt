/*
 * Sets IS_TUTORIAL_ENDED to Keys.TutorialState.ENDED and reports the outcome under
 * UPDATE_IS_TUTORIAL_ENDED. applyTutorialEndedUpdate registers a push receiver, and that
 * receiver's applyTutorialEndedFlag sends the fixed value. reportTutorialEndedUpdate fires the
 * stored callback, and pushTutorialEndedUpdate dispatches a null value or the error.
 */
package app.screen.sync

import app.data.Keys
import app.data.Keys.ActionType
import app.event3.PreferenceKey
import app.model.KeyValue
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.BaseMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

fun NativeMessageRouter.reportTutorialEndedUpdate(type: ActionType, jsonData: Map<String, Any>) {
    if (!isReady()) return
    if (callback == null || callbackTag == null) return
    callback!!.invoke(type, callbackId!!, callbackTag!!)
}

fun BaseMainActivity.pushTutorialEndedUpdate(param: Map<String, Any?>?, tag: String) {
    if (param == null) return

    val error = extractErrorInfo(param)
    if (error.isNotEmpty()) {
        dispatchResult(PreferenceKey.UPDATE_IS_TUTORIAL_ENDED.id, tag, null, error)
        return
    }

    dispatchResult(PreferenceKey.UPDATE_IS_TUTORIAL_ENDED.id, tag, null)
}

fun NativeMessageRouter.applyTutorialEndedFlag(param: Map<String, Any?>?) {
    // param is ignored and ENDED is always sent, so this path can only set the flag to ENDED.
    if (!isReady()) return

    ScreenStateManager.getOrCreate(activity!!).sendKeyValueWithData(
        KeyValue.KeyValueKey.IS_TUTORIAL_ENDED,
        Keys.TutorialState.ENDED.value
    )
}

fun BaseMainActivity.applyTutorialEndedUpdate(param: Map<String, Any?>?, tag: String) {
    // When registerPushReceiver returns null, the flag is not sent at all.
    val pushReceiver = registerPushReceiver(
        PreferenceKey.UPDATE_IS_TUTORIAL_ENDED.id,
        param,
        tag
    ) ?: return

    pushReceiver.applyTutorialEndedFlag(param)
}
