/*
 * Checks whether the current month has a mission that is accomplished but not yet earned. If so,
 * it posts a local notification that opens the app's launch activity. process() formats the
 * current time as a YYYYMM string, loads the progress and result models for that month, and asks
 * AccomplishedProgressFilter for the verdict. The action is marked completed when nothing is found
 * or when the notification was posted. If the notification could not be built, process() returns
 * without completing.
 */
package jp.pririvel.consumer.android.service.process.queue.gv

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import app.data.Keys
import app.data.PushType
import app.data.TypedEnumRegistry
import app.evrabex.AccomplishedProgressFilter
import app.evrabex.EvraBexModel
import app.evrabex.EvraBexProgressModel
import app.queue.BaseQueueProcess
import app.util.DateConverter
import app.util.DeviceInfoHelper
import app.util.SystemCapabilityBridge
import jp.pririvel.consumer.android.service.DrawableIds
import jp.pririvel.consumer.android.service.StringResourceIds

/**
 * D-Pointミッション達成・未取得判定キュープロセス
 *
 * 達成済みかつ未取得の月次ミッションがあるかを判定し、
 * 該当時にローカル通知を表示する。
 *
 * 処理フロー:
 * 1. 当月の月次ミッション進捗（EvraBexProgressModel）を取得
 * 2. D-Pointリクエスト結果（EvraBexModel）を取得
 * 3. AccomplishedProgressFilterで達成済み・未取得かを判定
 * 4. 該当ありの場合ローカル通知を表示
 */
class CheckNotEarnedDPointMissionQueueProcess(context: Context) : BaseQueueProcess(context) {

    /**
     * キューイベントを処理する
     * @param param 未使用パラメータ
     */
    override fun process(param: String) {
        // 当月の日付を生成
        val dateConverter = DateConverter(DateConverter.DatePattern.YYYYMM)
        // Both lookups below use this single month string, so progress and results always refer to
        // the same month.
        val dateStr = dateConverter.formatMillis(System.currentTimeMillis())

        // 進捗と結果を取得
        val progressList = EvraBexProgressModel.listByTargetYm(getContext(), dateStr)
        val resultList = EvraBexModel.listByTargetYm(getContext(), dateStr)

        // 達成済み・未取得チェック
        val hasUnearned = AccomplishedProgressFilter.hasAccomplishedUnearned(
            dateStr, progressList, resultList
        )

        if (hasUnearned) {
            // 通知を組み立てられなかった場合は完了にしない
            if (!showNotEarnedNotification()) {
                // A missing launch intent, a missing builder or a result that is not a
                // Notification ends up here, leaving the action uncompleted.
                return
            }
        }

        markCompleted(processType())
    }

    /**
     * D-Point未取得ローカル通知を表示する
     *
     * @return 通知を表示できた場合 true
     */
    private fun showNotEarnedNotification(): Boolean {
        // Returns false when the package manager gives no launch intent for this app.
        val intent = getContext().packageManager
            .getLaunchIntentForPackage(getContext().applicationContext.packageName)
            ?: return false
        val pushType = PushType.GV_D_POINT_NOT_EARNED
        // The push type id is carried both as the intent action and as an extra.
        intent.action = pushType.id
        intent.putExtra(
            Keys.IntentKeys.INTENT_RECEIVE_PUSH_TYPE.intentExtraName,
            pushType.id
        )
        // The request code comes from DeviceInfoHelper.getTimeSlot(). FLAG_UPDATE_CURRENT replaces
        // the extras of a matching existing PendingIntent, and FLAG_IMMUTABLE keeps the receiver
        // from altering it.
        val pendingIntent = PendingIntent.getActivity(
            getContext().applicationContext,
            DeviceInfoHelper.getTimeSlot(),
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val largeIcon: Bitmap = BitmapFactory.decodeResource(
            getContext().resources,
            DrawableIds.ic_launcher
        )

        val notificationManager = getContext().getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as NotificationManager

        // The builder takes its inputs as a string-keyed map of resource ids and objects,
        // including the manager and the pending intent built above.
        val notificationSettings = mapOf(
            "PARAM_KEY_CHANNEL_ID" to "NOTIFICATION_CHANNEL_ID_RECEIVE_MESSAGE",
            "PARAM_KEY_CHANNEL_NAME" to StringResourceIds.foreground_service_notification_received_message_channel_name,
            "PARAM_KEY_ICON_ID" to DrawableIds.notification_icon,
            "PARAM_KEY_TITLE_ID" to StringResourceIds.local_notification_gv_d_point_not_earned_title,
            "PARAM_KEY_MESSAGE_ID" to StringResourceIds.local_notification_gv_d_point_not_earned_message,
            "PARAM_KEY_PENDING_INTENT" to pendingIntent,
            "PARAM_KEY_LARGE_ICON_BITMAP" to largeIcon,
            "PARAM_KEY_NOTIFICATION_MANAGER" to notificationManager
        )

        // SDK バージョンに応じた通知生成ハンドラを取得して呼び出す
        val buildFn = SystemCapabilityBridge.findHandler(
            Build.VERSION.SDK_INT,
            SystemCapabilityBridge.BridgeAction.BUILD_NOTIFICATION
        ) ?: return false
        // The builder is looked up by the running SDK level, and its untyped result is accepted
        // only if it is a Notification.
        val notification = buildFn(getContext(), notificationSettings) as? Notification
            ?: return false

        // Notifications are identified by tag plus id. Here the tag is the current time in
        // milliseconds and the id is fixed at 400, so each posting gets a new tag and does not
        // replace an earlier one.
        notificationManager.notify(
            System.currentTimeMillis().toString(),
            400,
            notification
        )
        return true
    }

    /**
     * このプロセスのアクション種別を返す
     * @return D-Pointミッション達成・未取得チェックアクション
     */
    override fun processType(): Keys.ActionType {
        return TypedEnumRegistry.DPointAction.CHECK_NOT_EARNED_D_POINT_MISSION
    }
}
