/*
 * Posts a single training notification whose title, text, channel and large icon come from a
 * parameter map, and can delete that notification's channel. The companion holds two preset maps,
 * keyed in practiceParams by practice kind, that can be passed to create. showNotification reads
 * the map, builds a PendingIntent that opens the app's launch activity, hands a build map to the
 * handler SystemCapabilityBridge returns for BUILD_NOTIFICATION at the current SDK version, and
 * posts the result on the main looper after a delay. Both methods return quietly when a required
 * value or handler is missing.
 */
package analytics

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.BitmapFactory
import android.os.Handler
import android.text.TextUtils
import app.data.Keys
import app.util.DeviceInfoHelper
import app.util.SystemCapabilityBridge
import jp.pririvel.consumer.android.service.DrawableIds
import jp.pririvel.consumer.android.service.StringResourceIds
import java.util.concurrent.TimeUnit

/**
 * 訓練通知表示
 *
 * @param mContext　コンテキスト
 * @param mParam 引数
 */
class DisasterPracticeNotifier(private val mContext: Context, private val mParam: Map<String, Any>) {

    /**
     * The two presets share the title, channel ID, channel name and icon, and differ only in the
     * message text, so both practices post to one channel.
     */
    companion object{
        private val onBoardDisasterParams: Map<String, Any> =
            mapOf(
                "KEY_TITLE" to StringResourceIds.on_board_disaster_title,
                "KEY_TEXT" to StringResourceIds.on_board_disaster_message,
                "KEY_CHANNEL_ID" to "NOTIFICATION_CHANNEL_ID_ON_BOARD_DISASTER_PRACTICE",
                "KEY_CHANNEL_NAME" to StringResourceIds.on_board_disaster_channel_name,
                "KEY_LARGE_ICON" to DrawableIds.ic_launcher
        )
        private val howToUseParams: Map<String, Any> =
            mapOf(
                "KEY_TITLE" to StringResourceIds.on_board_disaster_title,
                "KEY_TEXT" to StringResourceIds.how_to_use_disaster_message,
                "KEY_CHANNEL_ID" to "NOTIFICATION_CHANNEL_ID_ON_BOARD_DISASTER_PRACTICE",
                "KEY_CHANNEL_NAME" to StringResourceIds.on_board_disaster_channel_name,
                "KEY_LARGE_ICON" to DrawableIds.ic_launcher
            )
        /**
         * Keys are practice kinds; each value is a map in the shape that showNotification and
         * deleteNotificationChannel read.
         */
        private val practiceParams=
            mapOf(
                "ON_BOARD_DISASTER_PRACTICE" to onBoardDisasterParams,
                "HOW_TO_USE_DISASTER_PRACTICE" to howToUseParams
            )
        /**
         * インスタンス生成 (エントリーポイント)
         *
         * @param context　コンテキスト
         * @param param 引数
         */
        internal fun create(context: Context, param: Map<String, Any>): DisasterPracticeNotifier {
            return DisasterPracticeNotifier(context, param)
        }

        /**
         * params の Map を返す
         * @return パラメータの連想配列
         */
        internal fun getPracticeParams(): Map<String, Map<String, Any>> = practiceParams
    }

    /**
     * 通知チャンネルを削除
     */
    fun deleteNotificationChannel() {

        // Without a String channel ID there is nothing to delete, so the call does nothing.
        val channelId = mParam["KEY_CHANNEL_ID"] as? String ?: return

        val act = Keys
        val bridge = SystemCapabilityBridge
        // When findHandler returns null for this SDK version, the method returns without deleting
        // anything.
        val deleteChannelHandler = bridge.findHandler(
            act.sdkVersion(),
            SystemCapabilityBridge.BridgeAction.DELETE_NOTIFICATION_CHANNEL
        ) ?: return

        val deleteChannelInfo = mapOf("PARAM_KEY_CHANNEL_ID" to channelId)
        deleteChannelHandler(mContext, deleteChannelInfo)
    }

    /**
     * 通知を表示
     */
    fun showNotification() {

        // A missing or non-Int entry becomes 0 (or an empty channel ID), which the check below
        // rejects.
        val titleResId = mParam["KEY_TITLE"] as? Int ?: 0
        val textResId = mParam["KEY_TEXT"] as? Int ?: 0
        // The message resource id doubles as the request code, so with FLAG_UPDATE_CURRENT two
        // notifiers with the same text share and update one PendingIntent.
        val requestCode = mParam["KEY_TEXT"] as? Int ?: DeviceInfoHelper.getTimeSlot()
        val channelId = mParam["KEY_CHANNEL_ID"] as? String ?: ""
        val channelNameResId = mParam["KEY_CHANNEL_NAME"] as? Int ?: 0
        // The large icon is optional; null skips decoding and leaves it out of the build map.
        val largeIconResId = mParam["KEY_LARGE_ICON"] as? Int

        // パラメータの不備があった場合は通知を表示しない
        if (titleResId == 0 || textResId == 0 || TextUtils.isEmpty(channelId)
            || channelNameResId == 0) {
            return
        }

        // 通知LargeIcon
        val largeIconBitmap = largeIconResId?.let {
            BitmapFactory.decodeResource(mContext.resources, it)
        }

        // 通知タップ時の遷移先
        val launchIntent = mContext.packageManager.getLaunchIntentForPackage(mContext.packageName)
            ?: return
        // If the package has no launch intent the method has already returned, since a tap would
        // have nowhere to go. FLAG_IMMUTABLE stops the receiving app from altering the intent.
        val pendingIntent = PendingIntent.getActivity(
            mContext,
            requestCode,
            launchIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // 通知マネージャおよび通知を取得
        val notificationManager =
            mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // run is inline, so each return inside it leaves showNotification itself and skips notify
        // when the handler is missing or returns no Notification.
        val notification =
            kotlin.run {
                val iconResId = DrawableIds.notification_icon

                // The build handler reads its inputs by these PARAM_KEY names; the bitmap is added
                // only when decoding returned non-null.
                val buildNotificationParams = mutableMapOf<String, Any>(
                    "PARAM_KEY_ICON_ID" to iconResId,
                    "PARAM_KEY_TITLE_ID" to titleResId,
                    "PARAM_KEY_MESSAGE_ID" to textResId,
                    "PARAM_KEY_NOTIFICATION_MANAGER" to notificationManager,
                    "PARAM_KEY_PENDING_INTENT" to pendingIntent,
                    "PARAM_KEY_CHANNEL_ID" to channelId,
                    "PARAM_KEY_CHANNEL_NAME" to channelNameResId
                ).apply {
                    largeIconBitmap?.let {
                        put("PARAM_KEY_LARGE_ICON_BITMAP", it)
                    }
                }

                val act = Keys
                val bridge = SystemCapabilityBridge
                val buildNotificationHandler =
                    bridge.findHandler(
                        act.sdkVersion(),
                        SystemCapabilityBridge.BridgeAction.BUILD_NOTIFICATION
                    ) ?: return

                buildNotificationHandler(
                    mContext,
                    buildNotificationParams
                ) as? Notification ?: return
            }

        // 通知送信（約1秒後）
        Handler(mContext.mainLooper).postDelayed({
            // Every post uses id 0, so a later notification replaces one still on screen.
            notificationManager.notify(0, notification)
        }, TimeUnit.MILLISECONDS.toMillis(1000L))
    }
}
