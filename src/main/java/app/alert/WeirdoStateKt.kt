/*
 * Stores an AlertData as JSON under the weirdo alert key when the router is ready.
 */
package app.alert

import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.data.ScreenStateManager
import app.model.AlertData
import app.model.KeyValue
import app.util.JsonParser

fun NativeMessageRouter.sendWeirdoState(alert: AlertData) {
    if (!isReady) return

    // Sets the flag on the caller's own object, so the stored JSON carries it.
    alert.apply { isSelectedAlert = true }
    ScreenStateManager.getOrCreate(activity!!).sendKeyValueWithData(
        KeyValue.KeyValueKey.ALERT_WEIRDO, JsonParser.instance.toJson2(alert, AlertData::class.java)
    )
}
