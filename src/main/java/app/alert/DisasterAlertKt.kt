/*
 * Asks the screen state manager for the stored disaster alert value by sending a KEYVALUE
 * local-data request whose single entry maps the key field to the disaster alert key.
 */
package app.alert

import androidx.collection.ArrayMap
import app.data.ApiKeyField
import app.data.TypedEnumRegistry
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.data.ScreenStateManager
import app.model.KeyValue

/**
 * 災害アラートデータを同期
 */
fun NativeMessageRouter.sendDisasterAlert() {
    if (!isReady) return

    // 送信データ構築
    val keyValueData = ArrayMap<String, Any?>()
    keyValueData[ApiKeyField.KEY.value] = KeyValue.KeyValueKey.ALERT_DISASTER

    // 送信
    ScreenStateManager.getOrCreate(activity!!).sendRequest(
        TypedEnumRegistry.LocalDataAction.KEYVALUE,
        keyValueData
    )
}
