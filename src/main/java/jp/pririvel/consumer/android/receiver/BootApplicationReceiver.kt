/*
 * Calls restartService when the device finishes booting. Any other action, including a null or
 * empty one, is ignored.
 */
package jp.pririvel.consumer.android.receiver

import android.content.Context
import android.content.Intent
import android.text.TextUtils

/**
 * 端末の起動完了時にサービスを再起動するイベント処理
 */
class BootApplicationReceiver : BaseRestartServiceReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        // TextUtils.isEmpty is true for both null and an empty string.
        if (TextUtils.isEmpty(action)) return
        when (action) {
            Intent.ACTION_BOOT_COMPLETED -> {
                // 自装置の起動が完了した場合の処理
                restartService(context, intent)
            }
            else -> return
        }
    }
}
