/*
 * Posts a notification that opens the app's launch activity, with a title and text taken as string
 * resource ids from the intent extras. Nothing is shown unless four things hold: the action
 * matches MapContract.LOCAL_NOTIFICATION, both ids are nonzero, a launch intent exists, and a
 * registered bridge handler builds a Notification. The companion supplies the extra keys and a
 * prebuilt Bundle of ids keyed by an action name.
 */
package jp.pririvel.consumer.android.receiver

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.contract.MapContract
import app.data.Keys
import app.util.DeviceInfoHelper
import app.util.SystemCapabilityBridge
import app.util.SystemCapabilityBridge.BridgeAction
import jp.pririvel.consumer.android.service.DrawableIds
import jp.pririvel.consumer.android.service.StringResourceIds

class LocalNotificationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null) return
        if (intent == null || intent.action != MapContract.LOCAL_NOTIFICATION.action) return
        val titleId: Int = intent.getIntExtra(keyTitle, 0)
        val textId: Int = intent.getIntExtra(keyText, 0)
        // With no extra, the request code comes from DeviceInfoHelper.getTimeSlot().
        val pendingIntentRequestCode = intent.getIntExtra(keyPendingIntent, DeviceInfoHelper.getTimeSlot())
        // Missing extras read as 0, so an intent lacking either id is ignored.
        if (titleId == 0 || textId == 0) return

        val launchIntent =
            context.packageManager.getLaunchIntentForPackage(context.packageName)
                ?: return
        // FLAG_UPDATE_CURRENT reuses a PendingIntent already made for this request code and launch
        // intent, replacing its extras.
        val pendingIntent: PendingIntent = PendingIntent.getActivity(
            context,
            pendingIntentRequestCode,
            launchIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val iconId = DrawableIds.notification_icon
        val notificationData: Map<String, Any?> = mapOf(
            "PARAM_KEY_CHANNEL_ID" to "NOTIFICATION_CHANNEL_ID_RECEIVE_MESSAGE",
            "PARAM_KEY_CHANNEL_NAME" to StringResourceIds.foreground_service_notification_received_message_channel_name,
            "PARAM_KEY_ICON_ID" to iconId,
            "PARAM_KEY_TITLE_ID" to titleId,
            "PARAM_KEY_MESSAGE_ID" to textId,
            "PARAM_KEY_NOTIFICATION_MANAGER" to notificationManager,
            "PARAM_KEY_PENDING_INTENT" to pendingIntent
        )
        // A missing handler, or a result that is not a Notification, ends here without notifying.
        val notification = SystemCapabilityBridge.findHandler(Keys.buildNotificationKey(), BridgeAction.BUILD_NOTIFICATION)?.invoke(context, notificationData)
            as? Notification? ?: return
        // The fixed id 0 means each post replaces the earlier notification shown under id 0.
        notificationManager.notify(0, notification)
    }

    companion object {
        const val keyTitle: String = "KEY_TITLE"
        const val keyText: String = "KEY_TEXT"
        const val keyPendingIntent: String = "KEY_PENDING_INTENT"

        /**
         * Built once when the companion is first used. Its single entry maps to a Bundle holding
         * the onboarding disaster title and message ids under keyTitle and keyText.
         */
        val bundlesByAction: Map<String, Bundle> = mapOf(
            "ON_BOARD_DISASTER_PRACTICE" to createBundle()
        )

        private fun createBundle(): Bundle {
            val bundle = Bundle()
            bundle.putInt(keyTitle, StringResourceIds.on_board_disaster_title)
            bundle.putInt(keyText, StringResourceIds.on_board_disaster_message)
            return bundle
        }
    }
}
