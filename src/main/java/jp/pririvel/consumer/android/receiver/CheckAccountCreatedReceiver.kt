/*
 * The alarm broadcast logs a warning and enqueues the account check worker. Unlike the polling
 * receivers, it does not book itself again, so each schedule call leads to at most one run.
 */
package jp.pririvel.consumer.android.receiver

import android.content.Context
import android.content.Intent
import jp.pririvel.consumer.android.worker.account.CheckAccountCreatedWorker
import app.util.AppLogger

/**
 * アカウントが作成済みかを確認するWorkerを起動するための処理
 */
class CheckAccountCreatedReceiver : BaseScheduledReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        AppLogger.warn("CheckAccountCreatedReceiver#onReceive")
        CheckAccountCreatedWorker.enqueue(context)
    }
    companion object {
        /**
         * アラーム登録に使うリクエストコード
         */
        val requestCode = 400
        fun createIntent(context: Context): Intent {
            return Intent(context.applicationContext, CheckAccountCreatedReceiver::class.java)
        }
        /**
         * duration is in seconds from now. The base class's default one-shot, immutable flags
         * apply.
         */
        fun schedule(context: Context, duration: Int) {
            schedule(context, createIntent(context), requestCode, duration)
        }
        fun cancel(context: Context) {
            cancel(context, createIntent(context), requestCode)
        }
    }
}
