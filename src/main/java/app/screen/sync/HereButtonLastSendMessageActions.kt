/*
 * Sends the here button's last sent message and relays the reply. openHereButtonLastSendMessage
 * registers a push receiver under UPDATE_HERE_BUTTON_LAST_SEND_MESSAGE.
 * notifyHereButtonLastSendMessage then forwards the JSON string found in param under
 * ExtraKey.HERE_BUTTON_LAST_SEND_MESSAGE to ScreenStateManager. handleHereButtonLastSendMessage
 * puts the reply's value into resultMap and runs the callback, and showHereButtonLastSendMessage
 * dispatches it or any error info.
 */
package app.screen.sync

import app.event3.ExtraKey
import app.event3.PreferenceKey
import app.data.Keys.ActionType
import app.data.Keys.DataKey
import app.model.KeyValue
import app.util.JsonParser
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

internal fun NativeMessageRouter.handleHereButtonLastSendMessage(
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
    // Parse failures and null values become an empty string. So the callback fires for every reply
    // that carries a DATA string, once the ready, callback and tag checks pass.
    val value = JsonParser.parseAs(jsonString, KeyValue::class.java)?.value.orEmpty()
    resultMap["UPDATE_HERE_BUTTON_LAST_SEND_MESSAGE"] = value
    callback!!.invoke(
        actionType,
        callbackId!!,
        callbackTag!!
    )
}

internal fun bMainActivity.showHereButtonLastSendMessage(
    param: Map<String, Any>?,
    tag: String,
) {
    if (param == null) return
    val errorData = extractErrorInfo(param)
    if (errorData.isNotEmpty()) {
        dispatchResult(PreferenceKey.UPDATE_HERE_BUTTON_LAST_SEND_MESSAGE.id, tag, null, errorData)
        return
    }
    val value = param["UPDATE_HERE_BUTTON_LAST_SEND_MESSAGE"] as? String ?: return
    dispatchData(
        PreferenceKey.UPDATE_HERE_BUTTON_LAST_SEND_MESSAGE.id,
        tag,
        value
    )
}

/**
 * Sends the here button last send message passed in [param].
 */
internal fun NativeMessageRouter.notifyHereButtonLastSendMessage(
    param: Map<String, Any>?
) {
    if (!isReady()) {
        return
    }
    // A null param, or a missing or non-string message, sends nothing, even though
    // registerPushReceiver has already run in openHereButtonLastSendMessage.
    if (param == null) {
        return
    }
    val json = param[ExtraKey.HERE_BUTTON_LAST_SEND_MESSAGE.name] as? String ?: return
    ScreenStateManager.getOrCreate(activity!!)
        .sendKeyValueWithData(
            KeyValue.KeyValueKey.HERE_BUTTON_LAST_SEND_MESSAGE,
            json
        )
}

/**
 * 更新上报
 */
internal fun bMainActivity.openHereButtonLastSendMessage(
    param: Map<String, Any>?,
    tag: String,
) {
    val router = registerPushReceiver(
        PreferenceKey.UPDATE_HERE_BUTTON_LAST_SEND_MESSAGE.id,
        param,
        tag,
    ) ?: return
    router.notifyHereButtonLastSendMessage(param)
}
