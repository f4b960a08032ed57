/*
 * Writes the region-state badge key-value and returns a string result.
 * requestRegionStateBadgeUpdate registers a receiver for UPDATE_SHOW_REGION_STATE_BADGE and sends
 * an empty string as the SHOW_REGION_STATE_BADGE value. notifyRegionStateBadgeResult parses the
 * reply, stores its value under "UPDATE_SHOW_REGION_STATE_BADGE" in router.resultMap and fires the
 * callback. updateRegionStateBadge then dispatches that string or the error extras.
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
 * 地域状態バッジ表示の同期処理を担うHelperクラス
 */
object UpdateShowRegionStateBadgeHelper {

    fun notifyRegionStateBadgeResult(
        router: NativeMessageRouter,
        type: Keys.ActionType,
        jsonData: Map<String, Any?>
    ): Unit {
        if (!router.isReady()) return
        router.callback?.takeIf { router.callbackTag != null }?.let {
            // This return exits the whole function, so without a DATA string the callback is not
            // invoked.
            val jsonStr = jsonData[Keys.DataKey.DATA.value] as? String ?: return
            val keyValue = JsonParser.instance.parseAs(jsonStr, KeyValue::class.java)
            // A failed parse or a null value becomes an empty string before it is stored.
            val result = keyValue?.value ?: ""
            router.resultMap["UPDATE_SHOW_REGION_STATE_BADGE"] = result
            it.invoke(type, router.callbackId!!, router.callbackTag!!)
        }
    }

    fun updateRegionStateBadge(
        main: bMainActivity,
        param: Map<String, Any?>?,
        callbackTag: String
    ): Unit {
        param ?: return
        val errorExtras = main.extractErrorInfo(param)
        if (errorExtras.isNotEmpty()) {
            main.dispatchResult(PreferenceKey.UPDATE_SHOW_REGION_STATE_BADGE.id, callbackTag, null, errorExtras)
            return
        }
        // Only a missing or non-string entry returns without dispatching; an empty string from the
        // notify step is still a String and gets dispatched.
        val result = param["UPDATE_SHOW_REGION_STATE_BADGE"] as? String ?: return
        main.dispatchResult(PreferenceKey.UPDATE_SHOW_REGION_STATE_BADGE.id, callbackTag, result)
    }

    fun clearRegionStateBadge(router: NativeMessageRouter, param: Map<String, Any?>?): Unit {
        if (!router.isReady()) return
        // An empty string is written as the badge value no matter what param contains.
        ScreenStateManager.getOrCreate(router.activity!!)
            .sendKeyValueWithData(KeyValue.KeyValueKey.SHOW_REGION_STATE_BADGE, "")
    }

    fun requestRegionStateBadgeUpdate(
        main: bMainActivity,
        param: Map<String, Any?>?,
        callbackTag: String
    ): Unit {
        val router = main.registerPushReceiver(PreferenceKey.UPDATE_SHOW_REGION_STATE_BADGE.id, param, callbackTag) ?: return
        clearRegionStateBadge(router, param)
    }
}
