/*
 * Stores a HeavyRainAlert as JSON under the heavy rain key when the router is ready.
 */
package app.alert

import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.data.ScreenStateManager
import app.model.HeavyRainAlert
import app.model.KeyValue
import app.util.JsonParser

fun NativeMessageRouter.sendHeavyRainState(hrAlert: HeavyRainAlert) {
    if (!isReady) return

    // Clears the flag on the caller's own object, so the stored JSON carries false.
    hrAlert.apply { setNeedAlert(false) }
    ScreenStateManager.getOrCreate(activity!!).sendKeyValueWithData(
        KeyValue.KeyValueKey.ALERT_HEAVY_RAIN, JsonParser.instance.toJson2(hrAlert, HeavyRainAlert::class.java)
    )
}
