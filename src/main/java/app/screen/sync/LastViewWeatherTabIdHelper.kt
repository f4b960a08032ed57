/*
 * Fetches the last viewed weather tab id as a string through a register, fetch, store and dispatch
 * sequence. findLastViewWeatherTabId registers a receiver for FIND_LAST_VIEW_WEATHER_TAB_ID and
 * requests the LAST_VIEW_WEATHER_TAB_ID key-value. saveLastViewWeatherTabId puts the parsed value
 * into router.resultMap under that name and fires the callback. requestLastViewWeatherTabId
 * dispatches the value found under the same key in its param, or the error extras.
 */
package app.screen.sync

import app.data.Keys
import app.event3.PreferenceKey
import app.model.KeyValue
import app.util.JsonParser
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

object LastViewWeatherTabIdHelper {
    fun clearLastViewWeatherTabId(router: NativeMessageRouter, param: Map<String, Any?>?): Unit {
        if (!router.isReady()) return
        ScreenStateManager.getOrCreate(router.activity!!)
            .requestKeyValue(KeyValue.KeyValueKey.LAST_VIEW_WEATHER_TAB_ID)
    }

    fun findLastViewWeatherTabId(
        main: bMainActivity,
        param: Map<String, Any?>?,
        callbackTag: String
    ): Unit {
        // A null from registration means there is no router, so no fetch is made.
        val router = main.registerPushReceiver(PreferenceKey.FIND_LAST_VIEW_WEATHER_TAB_ID.id, param, callbackTag) ?: return
        clearLastViewWeatherTabId(router, param)
    }

    fun saveLastViewWeatherTabId(
        router: NativeMessageRouter,
        type: Keys.ActionType,
        jsonData: Map<String, Any?>
    ): Unit {
        if (!router.isReady()) return
        val jsonStr = jsonData[Keys.DataKey.DATA.value] as? String ?: return
        val keyValue = JsonParser.instance.parseAs(jsonStr, KeyValue::class.java)
        // A failed parse or a null value becomes an empty string, so the callback still receives a
        // string.
        val result = keyValue?.value ?: ""
        router.resultMap["FIND_LAST_VIEW_WEATHER_TAB_ID"] = result
        router.callback!!.invoke(type, router.callbackId!!, router.callbackTag!!)
    }

    fun requestLastViewWeatherTabId(main: bMainActivity, param: Map<String, Any?>?, callbackTag: String): Unit {
        param ?: return
        val errorExtras = main.extractErrorInfo(param)
        if (errorExtras.isNotEmpty()) {
            main.dispatchResult(PreferenceKey.FIND_LAST_VIEW_WEATHER_TAB_ID.id, callbackTag, null, errorExtras)
            return
        }
        // A missing or non-string entry is dispatched as null, not skipped.
        main.dispatchResult(PreferenceKey.FIND_LAST_VIEW_WEATHER_TAB_ID.id, callbackTag, param["FIND_LAST_VIEW_WEATHER_TAB_ID"] as? String)
    }
}
