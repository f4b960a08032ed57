/*
 * Acts only on ACTION_MY_PACKAGE_REPLACED, handing the intent to the base restartService. A null,
 * empty or other action returns without doing anything.
 */
package jp.pririvel.consumer.android.receiver

import android.content.Context
import android.content.Intent
import android.text.TextUtils

class UpdateApplicationReceiver : BaseRestartServiceReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        if (TextUtils.isEmpty(action)) return
        when (action) {
            Intent.ACTION_MY_PACKAGE_REPLACED -> restartService(context, intent)
            else -> return
        }
    }
}
