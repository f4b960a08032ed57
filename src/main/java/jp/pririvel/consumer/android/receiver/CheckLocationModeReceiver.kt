/*
 * Checks the device location mode on a repeating alarm, and each broadcast either books the next
 * check or ends the chain. Missing permissions, OFF or BATTERY_SAVING book the next check without
 * a notification. SENSORS_ONLY posts a notification and then books the next check. HIGH_ACCURACY
 * stops. scheduleDelay and scheduleCheck differ only in their interval resource and share the
 * intent and request code 15000, so cancel matches either one.
 */
package jp.pririvel.consumer.android.receiver

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.data.Keys as AppConstants
import jp.pririvel.consumer.android.service.DrawableIds
import jp.pririvel.consumer.android.service.IntegerResources
import jp.pririvel.consumer.android.service.StringResourceIds
import app.util.LocationPermissions
import app.util.SystemCapabilityBridge

/**
 * 定期的に端末の位置情報モードを確認する
 */
class CheckLocationModeReceiver : BaseScheduledReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        with(LocationPermissions) {
            // Without location permissions, the receiver checks again later instead of stopping.
            if (!hasLocationPermissions(context)) {
                return scheduleCheck(context)
            }
            // 権限がある場合、位置情報モードを確認
            when (getLocationMode(context)) {
                AppConstants.LocationMode.OFF, AppConstants.LocationMode.BATTERY_SAVING -> return scheduleCheck(context)
                AppConstants.LocationMode.SENSORS_ONLY -> {
                    showLocationModeNotification(context)
                    return scheduleCheck(context)
                }
                // No new check is booked here, so the chain ends until scheduleCheck or
                // scheduleDelay is called again.
                AppConstants.LocationMode.HIGH_ACCURACY -> return
            }
        }
    }
    fun showLocationModeNotification(context: Context) {
        // If there is no launch intent, this returns with no notification, but onReceive still
        // calls scheduleCheck afterwards.
        val intent = context.packageManager.getLaunchIntentForPackage(
            context.packageName
        ) ?: return
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Unlike the launch notification, this map passes resource ids for the title and message
        // instead of resolved strings, and it has no importance entry.
        val factory = mutableMapOf<String, Any?>(
            "PARAM_KEY_CHANNEL_ID" to "NOTIFICATION_CHANNEL_ID_RECEIVE_MESSAGE",
            "PARAM_KEY_CHANNEL_NAME" to StringResourceIds.foreground_service_notification_received_message_channel_name,
            "PARAM_KEY_ICON_ID" to DrawableIds.notification_icon,
            "PARAM_KEY_TITLE_ID" to StringResourceIds.location_mode_notification_title,
            "PARAM_KEY_MESSAGE_ID" to StringResourceIds.location_mode_notification_text,
            "PARAM_KEY_NOTIFICATION_MANAGER" to manager,
            "PARAM_KEY_PENDING_INTENT" to PendingIntent.getActivity(
                context,
                999,
                intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
        // The handler is looked up by AppConstants.sdkVersion() rather than by
        // Build.VERSION.SDK_INT.
        val buildNotification = SystemCapabilityBridge.findHandler(
            AppConstants.sdkVersion(),
            SystemCapabilityBridge.BridgeAction.BUILD_NOTIFICATION
        ) ?: return
        val notification = buildNotification.invoke(context, factory) as? Notification ?: return
        // The fixed id 0 means a repeat SENSORS_ONLY result replaces the earlier notification
        // instead of stacking.
        manager.notify(0, notification)
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context.applicationContext, CheckLocationModeReceiver::class.java)
        }
        val requestCode = 15000

        /**
         * 一定時間後に位置情報モードの確認を再度実行する
         */
        fun scheduleDelay(context: Context) {
            // This uses the delay resource, while scheduleCheck uses the regular interval
            // resource. Both are in seconds.
            val duration = context.resources.getInteger(IntegerResources.location_mode_check_delay)
            schedule(context, createIntent(context), requestCode, duration)
        }

        /**
         * 次回位置情報モード確認の実行を予約する
         */
        fun scheduleCheck(context: Context) {
            val duration = context.resources.getInteger(IntegerResources.location_mode_check_duration)
            schedule(context, createIntent(context), requestCode, duration)
        }
        fun cancel(context: Context) {
            cancel(context, createIntent(context), requestCode)
        }
    }
}
