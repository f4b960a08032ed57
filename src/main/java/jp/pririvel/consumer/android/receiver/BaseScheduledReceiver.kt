/*
 * Alarm helpers shared by the scheduled receivers. Each helper turns an intent and request code
 * into a broadcast PendingIntent. It then passes an absolute wall-clock time in milliseconds to
 * the SET_ALARM handler that SystemCapabilityBridge returns for the running SDK level.
 * scheduleIfNeeded first checks for an existing PendingIntent. cancel rebuilds the same
 * PendingIntent to withdraw it, so callers must pass the same intent and request code to both.
 */
package jp.pririvel.consumer.android.receiver

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import java.util.Calendar
import app.util.SystemCapabilityBridge

/**
 * AlarmManagerで起動されるレシーバの基底クラス
 */
abstract class BaseScheduledReceiver : BroadcastReceiver() {
    companion object {
        /**
         * [intent]を[duration]秒後に実行するよう登録する
         */
        fun schedule(context: Context, intent: Intent, requestCode: Int, duration: Int, pendingIntentFlag: Int = PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE) {
            // The default flags make the PendingIntent one-shot. The !! relies on getBroadcast
            // returning non-null when FLAG_NO_CREATE is absent.
            val sender = PendingIntent.getBroadcast(context, requestCode, intent, pendingIntentFlag)!!
            scheduleAlarm(context, duration, sender)
        }

        /**
         * 現在の処理状態が設定未のときだけ登録する
         * @param isForceRegister 強制的に再設定する場合はtrue
         */
        fun scheduleIfNeeded(context: Context, intent: Intent, requestCode: Int, duration: Int, isForceRegister: Boolean) {
            // With FLAG_NO_CREATE, getBroadcast returns null when no matching PendingIntent
            // exists, so a non-null result means one is already registered.
            val alarmSender = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE)
            if (!isForceRegister && alarmSender != null)
                return

            // FLAG_CANCEL_CURRENT cancels any matching PendingIntent before making a new one, so
            // an alarm holding the old one will no longer deliver it.
            val sender = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)!!
            scheduleAlarm(context, duration, sender)
        }

        /**
         * 指定の秒数経過後に[sender]の処理を実行
         * @param context Context
         * @param duration 登録からの経過秒数
         * @param sender 実行したい処理のIntent
         */
        fun scheduleAlarm(context: Context, duration: Int, sender: PendingIntent) {
            // The target is now plus duration seconds. For example, a duration of 300 at 10:00:00
            // gives 10:05:00, expressed in epoch milliseconds.
            val calendar = Calendar.getInstance().apply {
                timeInMillis = System.currentTimeMillis()
                add(Calendar.SECOND, duration)
            }
            // With no AlarmManager, or no handler for this SDK level, the method returns quietly
            // and no alarm is set.
            val am = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager ?: return
            SystemCapabilityBridge.findHandler(
                Build.VERSION.SDK_INT,
                SystemCapabilityBridge.BridgeAction.SET_ALARM
            )
                ?.invoke(
                    context,
                    mapOf(
                        "PARAM_KEY_AM" to am,
                        "PARAM_KEY_CALENDER" to calendar.timeInMillis,
                        "PARAM_KEY_SENDER" to sender
                    )
                )
        }

        /**
         * 登録済みの[intent]の実行を取り消す
         */
        fun cancel(context: Context, intent: Intent, requestCode: Int) {
            // The same intent, request code and one-shot flags give back the matching
            // PendingIntent. Cancelling it stops delivery, and the call to AlarmManager removes
            // the alarm itself.
            val sender = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)
            sender.cancel()
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
                ?: return
            alarmManager.cancel(sender)
        }
    }
}
