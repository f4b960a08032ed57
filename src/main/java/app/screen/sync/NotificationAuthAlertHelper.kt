/*
 * Fetches the stored notification-authorization alert value and returns it as a string.
 * findNotificationAuthAlert registers a receiver for FIND_NOTIFICATION_AUTH_ALERT and requests the
 * NOTIFICATION_AUTH_ALERT key-value via ScreenStateManager. saveNotificationAuthAlert parses the
 * reply into router.resultMap under "FIND_NOTIFICATION_AUTH_ALERT" and fires the callback.
 * requestNotificationAuthAlert then dispatches that string or the error extras. Both of the later
 * steps have paths that end without any dispatch.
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
 * 通知許可アラートの同期処理を担うHelperクラス
 */
object NotificationAuthAlertHelper {

    fun clearNotificationAuthAlert(
        router: NativeMessageRouter,
        param: Map<String, Any?>?
    ): Unit {
        if (!router.isReady()) return
        ScreenStateManager.getOrCreate(router.activity!!)
            .requestKeyValue(KeyValue.KeyValueKey.NOTIFICATION_AUTH_ALERT)
    }

    fun findNotificationAuthAlert(
        main: bMainActivity,
        param: Map<String, Any?>?,
        callbackTag: String
    ): Unit {
        val router = main.registerPushReceiver(PreferenceKey.FIND_NOTIFICATION_AUTH_ALERT.id, param, callbackTag) ?: return
        clearNotificationAuthAlert(router, param)
    }

    fun saveNotificationAuthAlert(
        router: NativeMessageRouter,
        type: Keys.ActionType,
        jsonData: Map<String, Any?>
    ): Unit {
        if (!router.isReady()) return
        // Parsing and storing happen only when a callback and a callbackTag exist; otherwise
        // jsonData is ignored.
        router.callback?.takeIf { router.callbackTag != null }?.let {
            // This return leaves the whole function, not just the let block, so a missing DATA
            // string means no callback.
            val jsonStr = jsonData[Keys.DataKey.DATA.value] as? String ?: return
            val keyValue = JsonParser.instance.parseAs(jsonStr, KeyValue::class.java)
            // A failed parse or a null value is stored as an empty string.
            val result = keyValue?.value ?: ""
            router.resultMap["FIND_NOTIFICATION_AUTH_ALERT"] = result
            it.invoke(type, router.callbackId!!, router.callbackTag!!)
        }
    }

    fun requestNotificationAuthAlert(
        main: bMainActivity,
        param: Map<String, Any?>?,
        callbackTag: String
    ): Unit {
        param ?: return
        val errorExtras = main.extractErrorInfo(param)
        if (errorExtras.isNotEmpty()) {
            main.dispatchResult(PreferenceKey.FIND_NOTIFICATION_AUTH_ALERT.id, callbackTag, null, errorExtras)
            return
        }
        // Unlike the error branch, a missing or non-string value returns without dispatching, so
        // nothing is sent for this callbackTag.
        val result = param["FIND_NOTIFICATION_AUTH_ALERT"] as? String ?: return
        main.dispatchResult(PreferenceKey.FIND_NOTIFICATION_AUTH_ALERT.id, callbackTag, result)
    }
}
