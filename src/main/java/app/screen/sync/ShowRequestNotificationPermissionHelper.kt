/*
 * Marks the notification-permission request as viewed and reports completion.
 * requestShowRequestNotificationPermission registers a receiver for
 * UPDATE_SHOW_REQUEST_NOTIFICATION_PERMISSION and writes Keys.PushResult.VIEWED as the
 * SHOW_REQUEST_NOTIFICATION_PERMISSION value. The incoming param does not affect what is written.
 * notifyRequestNotificationPermissionResult fires the stored callback with no data.
 * updateShowRequestNotificationPermission then dispatches either the error extras or a null
 * result.
 */
package app.screen.sync

import app.data.Keys
import app.event3.PreferenceKey
import app.model.KeyValue
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

object ShowRequestNotificationPermissionHelper {
    fun notifyRequestNotificationPermissionResult(
        router: NativeMessageRouter,
        type: Keys.ActionType,
        jsonData: Map<String, Any?>
    ): Unit {
        if (!router.isReady()) return
        // The callback runs only when callbackTag is set; callbackId must already be non-null
        // because it is force-unwrapped.
        router.callback?.takeIf { router.callbackTag != null }?.invoke(type, router.callbackId!!, router.callbackTag!!)
    }

    fun updateShowRequestNotificationPermission(
        main: bMainActivity,
        param: Map<String, Any?>?,
        callbackTag: String
    ): Unit {
        param ?: return
        val errorExtras = main.extractErrorInfo(param)
        if (errorExtras.isNotEmpty()) {
            main.dispatchResult(PreferenceKey.UPDATE_SHOW_REQUEST_NOTIFICATION_PERMISSION.id, callbackTag, null, errorExtras)
            return
        }
        // A success result carries no payload.
        main.dispatchResult(PreferenceKey.UPDATE_SHOW_REQUEST_NOTIFICATION_PERMISSION.id, callbackTag, null)
    }

    fun saveShowRequestNotificationPermission(
        router: NativeMessageRouter,
        param: Map<String, Any?>?
    ): Unit {
        if (!router.isReady()) return
        // The written value is fixed, so repeated calls send the same VIEWED value whatever param
        // holds.
        ScreenStateManager.getOrCreate(router.activity!!)
            .sendKeyValueWithData(KeyValue.KeyValueKey.SHOW_REQUEST_NOTIFICATION_PERMISSION, Keys.PushResult.VIEWED.value)
    }

    fun requestShowRequestNotificationPermission(
        main: bMainActivity,
        param: Map<String, Any?>?,
        callbackTag: String
    ): Unit {
        val router = main.registerPushReceiver(PreferenceKey.UPDATE_SHOW_REQUEST_NOTIFICATION_PERMISSION.id, param, callbackTag) ?: return
        saveShowRequestNotificationPermission(router, param)
    }
}
