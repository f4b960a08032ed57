/*
 * Base class for receivers that bring background work back after a broadcast such as boot.
 * restartService takes one of two paths. When DeviceInfoHelper.checkSdkVersion(31) is true, it
 * starts no service: it books location and battery checks and posts a notification that opens the
 * app. Otherwise it starts DataQueueManager and DistanceLocationService directly. The notification
 * is built by passing a parameter map to the BUILD_NOTIFICATION handler that
 * SystemCapabilityBridge returns for the running SDK level.
 */
package jp.pririvel.consumer.android.receiver

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import app.data.Keys as AppConstants
import app.data.TopicNames as NotificationSettings
import jp.pririvel.consumer.android.service.DataQueueManager
import jp.pririvel.consumer.android.service.DrawableIds
import jp.pririvel.consumer.android.service.StringResourceIds
import jp.pririvel.consumer.android.service.locationservice.residence.DistanceLocationService
import app.model.KeyValue
import app.util.AppLogger
import app.util.DeviceInfoHelper
import app.util.SystemCapabilityBridge

abstract class BaseRestartServiceReceiver : BroadcastReceiver() {

    // サービスを再起動する
    fun restartService(context: Context, intent: Intent) {
        AppLogger.debug("======================= restartService /s : $this")
        when {
            DeviceInfoHelper.checkSdkVersion(31) -> {
                // サービスは起動せず、定期処理を予約してアプリ起動を促す通知を表示する
                ScheduledLocationReceiver.scheduleLocationCheck(context, true)
                ScheduledBatteryReceiver.schedule(context, true)
                showLaunchNotification(context)
                AppLogger.debug("======================= restartService skip /e : $this")
            }
            else -> {
                // javaClass is the runtime subclass, so the Uri carries that class's simple name,
                // such as BootApplicationReceiver.
                DataQueueManager.start(context, Uri.parse(javaClass.simpleName))
                DistanceLocationService.start(context, Uri.parse(javaClass.simpleName))
                AppLogger.debug("======================= restartService /e : $this")
            }
        }
    }

    /**
     * アプリを起動する為の通知を表示する。
     * 利用者が通知をタップするとアプリが起動する
     */
    fun showLaunchNotification(context: Context) {
        // The notification is skipped only when the stored status maps to FOREGROUND. A missing
        // status does not skip it.
        val value = KeyValue.find(context, KeyValue.KeyValueKey.APPLICATION_STATUS)?.value
        if (value != null && AppConstants.SyncSource.fromValue(value) == AppConstants.SyncSource.FOREGROUND) return
        val requestType = context.getString(StringResourceIds.foreground_service_notification_request_for_launch_app_type)
        // If the package has no launch intent, the method returns and no notification is posted.
        val intent =
            context.applicationContext.packageManager.getLaunchIntentForPackage(
                context.applicationContext.packageName
            ) ?: return
        // The action and the push-type extra both carry requestType, so the launched activity
        // receives the same value by either route.
        intent.action = requestType
        intent.putExtra(
            AppConstants.IntentKeys.INTENT_RECEIVE_PUSH_TYPE.intentExtraName,
            requestType
        )
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The map is handed as is to the bridge handler. The title and message are already
        // resolved strings here, and the channel importance is HIGH.
        val factory = mutableMapOf<String, Any?>(
            "PARAM_KEY_CHANNEL_ID" to "NOTIFICATION_CHANNEL_ID_REQUEST_FOR_LAUNCH_APP",
            "PARAM_KEY_CHANNEL_NAME" to StringResourceIds.foreground_service_notification_request_for_launch_app_channel_name,
            "PARAM_KEY_CHANNEL_IMPORTANCE" to NotificationSettings.Priority.HIGH,
            "PARAM_KEY_ICON_ID" to DrawableIds.notification_icon,
            "PARAM_KEY_TITLE_TEXT" to context.getString(StringResourceIds.foreground_service_notification_rrequest_for_launch_app_title),
            "PARAM_KEY_MESSAGE_TEXT" to context.getString(StringResourceIds.foreground_service_notification_rrequest_for_launch_app_text),
            "PARAM_KEY_PENDING_INTENT" to PendingIntent.getActivity(context, DeviceInfoHelper.getTimeSlot(), intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT),
            "PARAM_KEY_LARGE_ICON_BITMAP" to BitmapFactory.decodeResource(context.resources, DrawableIds.ic_launcher),
            "PARAM_KEY_BIG_PICTURE_BITMAP" to BitmapFactory.decodeResource(context.resources, DrawableIds.restart_notification_picture),
            "PARAM_KEY_GROUP_KEY" to "GROUP_KEY_REQUEST_FOR_LAUNCH_APP",
            "PARAM_KEY_NOTIFICATION_MANAGER" to manager
        )
        // If no handler exists for this SDK level, or the handler does not return a Notification,
        // nothing is shown.
        val buildNotification = SystemCapabilityBridge.findHandler(
            Build.VERSION.SDK_INT,
            SystemCapabilityBridge.BridgeAction.BUILD_NOTIFICATION
        ) ?: return
        val notification = buildNotification.invoke(context, factory) as? Notification ?: return
        // The fixed id 600 means a repeat call replaces the earlier launch notification instead of
        // adding a second one.
        manager.notify(600, notification)
    }
}
