/*
 * Asks the screen state manager for the stored heavy rain alert value by sending a KEYVALUE
 * local-data request whose single entry maps the key field to the heavy rain key.
 */
package app.alert

import androidx.collection.ArrayMap
import app.data.ApiKeyField
import app.data.TypedEnumRegistry
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.data.ScreenStateManager
import app.model.KeyValue

fun NativeMessageRouter.sendHeavyRainAlert() {

    // 準備未完了
    if (!isReady) return

    val keyValueData = ArrayMap<String, Any?>()
    keyValueData[ApiKeyField.KEY.value] = KeyValue.KeyValueKey.ALERT_HEAVY_RAIN

    // 送信
    val stateManager = ScreenStateManager.getOrCreate(activity!!)
    stateManager.sendRequest(
        TypedEnumRegistry.LocalDataAction.KEYVALUE,
        keyValueData
    )
}
