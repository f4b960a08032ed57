/*
 * Drives the location-update action. startUpdate registers a push receiver for the UPDATE
 * operation and sends an UPDATE request with the interval and initial-get flag through the screen
 * state manager. It then unregisters that receiver at once. updateLocation reports errors or a
 * null success for UPDATE, and sendUpdate forwards the action to syncContext when both it and
 * afterDispatch are set.
 */
package app.location

import app.data.Keys
import app.data.LocationKey
import app.data.TypedEnumRegistry
import app.event3.ExtraKey
import app.event3.FindUpdateOperation
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

// Location Update related screen actions.

fun NativeMessageRouter.sendUpdate(type: Keys.ActionType, jsonData: MutableMap<String, Any>) {
    if (!isCodeGenerated) return
    if (syncContext != null && afterDispatch != null) {
        syncContext!!.invoke(type, callbackId!!, afterDispatch!!)
    }
}

fun bMainActivity.updateLocation(param: Map<String, Any>?, tag: String) {
    if (param == null) return
    val errData = extractErrorInfo(param)
    if (errData.isNotEmpty()) {
        dispatchResult(
            FindUpdateOperation.UPDATE.id, tag, null, errData
        )
        return
    }

    dispatchSuccess(
        FindUpdateOperation.UPDATE.id, tag, null
    )
}

fun NativeMessageRouter.sendLocationUpdate(param: Map<String, Any>?) {
    if (!isCodeGenerated) return
    if (param == null) return

    // Without an Int interval no request is sent. IS_INITIAL_GET defaults to false and is replaced
    // only when param carries a Boolean; for example, interval 30 with no flag sends value 30 and
    // isInitialGet false.
    val interval = param[ExtraKey.LOCATION_INTERVAL_VALUE.name] as? Int

    if (interval != null) {
        val isInitialGet = (param[ExtraKey.LOCATION_INTERVAL_IS_INITIAL_GET.name] as? Boolean)
        val args = mutableMapOf<String, Any>(
            LocationKey.VALUE.value to interval,
            LocationKey.IS_INITIAL_GET.value to false
        )
        if (isInitialGet != null) args[LocationKey.IS_INITIAL_GET.value] = isInitialGet

        ScreenStateManager.getOrCreate(primaryActivity!!).sendRequest(
            TypedEnumRegistry.FindUpdateAction.UPDATE, args
        )
    }
}

fun bMainActivity.startUpdate(param: Map<String, Any>?, tag: String) {
    val receiver = registerPushReceiver(
        FindUpdateOperation.UPDATE.id, param, tag,
    ) ?: return
    receiver.sendLocationUpdate(param)
    unregisterReceiver(FindUpdateOperation.UPDATE.id, tag)
}
