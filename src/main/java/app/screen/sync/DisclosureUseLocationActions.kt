/*
 * Requests the DISCLOSURE_USE_LOCATION key value and delivers the reply. findDisclosureUseLocation
 * registers a push receiver and, when it gets a router, sends the request through
 * ScreenStateManager. handleDisclosureUseLocationResult stores the reply's string value in
 * resultMap and runs the callback. showDisclosureUseLocation reads it back by the same key and
 * dispatches it, or dispatches error info when param carries any.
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

/**
 * Requests the location disclosure value.
 */
internal fun NativeMessageRouter.notifyDisclosureUseLocation(
    param: Map<String, Any>?
) {
    if (!isReady()) {
        return
    }
    ScreenStateManager.getOrCreate(activity!!)
        .requestKeyValue(
            KeyValue.KeyValueKey.DISCLOSURE_USE_LOCATION
        )
}

internal fun bMainActivity.findDisclosureUseLocation(
    param: Map<String, Any>?,
    tag: String,
) {
    val router = registerPushReceiver(
        PreferenceKey.FIND_DISCLOSURE_USE_LOCATION.id,
        param,
        tag,
    ) ?: return
    router.notifyDisclosureUseLocation(param)
}

/**
 * Handles the returned location disclosure info result.
 */
internal fun NativeMessageRouter.handleDisclosureUseLocationResult(
    actionType: ActionType,
    jsonData: Map<String, Any>
) {
    if (!isReady()) {
        return
    }
    // A missing callback or tag drops the reply silently, before anything is written to resultMap.
    if (callback == null || callbackTag == null) {
        return
    }

    val jsonString = jsonData[DataKey.DATA.value] as? String ?: return
    // If parsing fails or the value is null, an empty string is stored and the callback still
    // fires, unlike in the invite code handler.
    val value = JsonParser.parseAs(jsonString, KeyValue::class.java)?.value.orEmpty()
    resultMap["FIND_DISCLOSURE_USE_LOCATION"] = value
    callback!!.invoke(
        actionType,
        callbackId!!,
        callbackTag!!
    )
}

internal fun bMainActivity.showDisclosureUseLocation(
    param: Map<String, Any>?,
    tag: String,
) {
    if (param == null) {
        return
    }
    val errorData = extractErrorInfo(param)
    if (errorData.isNotEmpty()) {
        dispatchResult(PreferenceKey.FIND_DISCLOSURE_USE_LOCATION.id, tag, null, errorData)
        return
    }
    val value = param["FIND_DISCLOSURE_USE_LOCATION"]
            as? String ?: return
    dispatchData(
        PreferenceKey.FIND_DISCLOSURE_USE_LOCATION.id,
        tag,
        value
    )
}
