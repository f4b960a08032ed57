/*
 * Asks ScreenStateManager for the EMERGENCY_STATUS fetch target with default arguments. On reply,
 * it parses the DATA string into a StatusCollection, stores it as LOAD_EMERGENCY_STATUS and then
 * calls back.
 */
package app.screen.response

import app.data.Keys
import app.data.TypedEnumRegistry
import app.model.StatusCollection
import app.util.JsonParser
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

/**
 * 緊急ステータスを要求する
 */
fun NativeMessageRouter.resetEmergencyStatus() {
    if (!isReady()) return
    ScreenStateManager.getOrCreate(activity!!)
        .requestWithDefaults(TypedEnumRegistry.FetchTarget.EMERGENCY_STATUS)
}

/**
 * 緊急ステータスのレスポンスを処理する
 */
fun NativeMessageRouter.handleEmergencyStatus(
    type: Keys.ActionType,
    jsonData: Map<String, Any?>
) {
    if (!isReady()) return
    callback ?: return
    callbackTag ?: return
    val data = (jsonData[Keys.DataKey.DATA.value] as? String) ?: return
    // Unlike the key-value handlers, this one checks no key, so any string payload produces a
    // result; a parse failure stores an empty StatusCollection.
    resultMap["LOAD_EMERGENCY_STATUS"] =
        (JsonParser.fromJson(data, StatusCollection::class.java)
            ?: StatusCollection(emptyList()))

    callback!!.invoke(type, callbackId!!, callbackTag!!)
}
