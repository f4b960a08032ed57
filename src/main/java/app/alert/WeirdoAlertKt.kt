package app.alert

import app.data.ApiKeyField
import app.data.TypedEnumRegistry
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.data.ScreenStateManager
import app.model.KeyValue

/**
 * 不審者アラートを同期
 */
fun NativeMessageRouter.sendWeirdoAlert() {

    // 準備未完了
    if (!isReady) return

    // 送信データ構築
    val keyValueData = mapOf(ApiKeyField.KEY.value to KeyValue.KeyValueKey.ALERT_WEIRDO)

    // 送信
    ScreenStateManager.getOrCreate(activity!!)
        .sendRequest(TypedEnumRegistry.LocalDataAction.KEYVALUE, keyValueData)
}
