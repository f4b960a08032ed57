/*
 * Reads the stored last-time location-permission value and hands it back as a Long.
 * findLastTimeLocationPermissionAndClear registers a push receiver for
 * FIND_LAST_TIME_LOCATION_PERMISSION and asks ScreenStateManager for the
 * LAST_TIME_LOCATION_PERMISSION key-value. saveLastTimeLocationPermission parses the reply JSON
 * into a KeyValue, stores the number in router.resultMap under
 * "FIND_LAST_TIME_LOCATION_PERMISSION" and invokes the callback. requestLastTimeLocationPermission
 * reads that same key from its param map and dispatches it, or the error extras.
 */
package app.screen.sync

import app.data.Keys
import app.event3.PreferenceKey
import app.model.KeyValue
import app.util.JsonParser
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

/**
 * 前回の位置情報権限状態の同期処理を担うHelperクラス
 */
object LastTimeLocationPermissionHelper {

    fun clearLastTimeLocationPermission(router: NativeMessageRouter, param: Map<String, Any?>?): Unit {
        if (!router.isReady()) return
        // Only sends a read request for the key; the reply is not awaited here.
        ScreenStateManager.getOrCreate(router.activity!!)
            .requestKeyValue(KeyValue.KeyValueKey.LAST_TIME_LOCATION_PERMISSION)
    }

    fun findLastTimeLocationPermissionAndClear(
        main: bMainActivity,
        param: Map<String, Any?>?,
        callbackTag: String
    ): Unit {
        val router = main.registerPushReceiver(PreferenceKey.FIND_LAST_TIME_LOCATION_PERMISSION.id, param, callbackTag) ?: return
        clearLastTimeLocationPermission(router, param)
    }

    fun saveLastTimeLocationPermission(
        router: NativeMessageRouter,
        type: Keys.ActionType,
        jsonData: Map<String, Any?>
    ): Unit {
        if (!router.isReady()) return
        val jsonStr = jsonData[Keys.DataKey.DATA.value] as? String ?: return
        val keyValue = JsonParser.instance.parseAs(jsonStr, KeyValue::class.java)
        // A failed parse or a null value becomes 0L, so the callback still gets a number; a value
        // of 3 gives 3L.
        val result = keyValue?.value?.toLong() ?: 0L
        router.resultMap["FIND_LAST_TIME_LOCATION_PERMISSION"] = result
        // The callback, callbackId and callbackTag must all be set by now, because each is
        // force-unwrapped.
        router.callback!!.invoke(type, router.callbackId!!, router.callbackTag!!)
    }

    fun requestLastTimeLocationPermission(
        main: bMainActivity,
        param: Map<String, Any?>?,
        callbackTag: String
    ): Unit {
        param ?: return
        val errorExtras = main.extractErrorInfo(param)
        if (errorExtras.isNotEmpty()) {
            main.dispatchResult(PreferenceKey.FIND_LAST_TIME_LOCATION_PERMISSION.id, callbackTag, null, errorExtras)
            return
        }
        // A missing key or a non-Long value is dispatched as null rather than ending early.
        val result = param["FIND_LAST_TIME_LOCATION_PERMISSION"] as? Long
        main.dispatchResult(PreferenceKey.FIND_LAST_TIME_LOCATION_PERMISSION.id, callbackTag, result)
    }
}
