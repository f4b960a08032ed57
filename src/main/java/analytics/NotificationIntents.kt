package analytics

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings

/**
 * Builds the intents that notifications and settings links open.
 */
class NotificationIntents {

    /**
     * An intent for the action, with the optional data URI, extras and target package.
     */
    fun createGeneralIntent(
        activity: Activity,
        action: String,
        uri: String?,
        extras: Bundle?,
        packageName: String?
    ): Intent? {
        val intent = Intent(action)
        if (!uri.isNullOrEmpty()) intent.data = Uri.parse(uri)
        if (extras != null) intent.putExtras(extras)
        if (!packageName.isNullOrEmpty()) intent.setPackage(packageName)
        return intent
    }

    /**
     * An intent for a notification settings screen of this app (or the given package), opened at
     * the channel when one is named.
     */
    fun createNotificationSettingIntent(
        activity: Activity,
        action: String,
        channelId: String?,
        extras: Bundle?,
        packageName: String?
    ): Intent? {
        val intent = Intent(action)
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, if (packageName.isNullOrEmpty()) activity.packageName else packageName)
        if (!channelId.isNullOrEmpty()) intent.putExtra(Settings.EXTRA_CHANNEL_ID, channelId)
        if (extras != null) intent.putExtras(extras)
        return intent
    }
}
