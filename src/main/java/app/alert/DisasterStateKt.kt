/*
 * Stores an AlertState as JSON under the disaster alert key through the screen state manager, once
 * the router is ready.
 */
package app.alert

import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.data.ScreenStateManager
import app.model.AlertState
import app.model.KeyValue
import app.util.JsonParser

fun NativeMessageRouter.sendDisasterState(disaster: AlertState) {
    if (!isReady) return

    // Sets the flag on the caller's own object, so the stored JSON carries it.
    disaster.apply { setAlreadyAlertedDisaster(true) }
    ScreenStateManager.getOrCreate(activity!!).sendKeyValueWithData(
        KeyValue.KeyValueKey.ALERT_DISASTER, JsonParser.instance.toJson2(disaster, AlertState::class.java)
    )
}
