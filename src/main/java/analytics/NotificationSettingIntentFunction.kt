/*
 * Opens outside screens from an activity, and also wraps createNotificationSettingIntent as a
 * function reference bound to a receiver. launch maps each NotificationType to an intent action
 * and builds the intent through NotificationIntents. It then chooses a plain start, or a start for
 * result whose code is the caller's or a RequestCode default plus a ScreenId code. A missing
 * intent and the two caught exception types are returned in a LaunchResult instead of being
 * thrown.
 */
package analytics

import android.app.Activity
import android.content.ActivityNotFoundException
import android.provider.Settings
import app.data.RequestCode
import app.event3.ScreenId
import android.content.Intent
import android.os.Bundle
import kotlin.jvm.functions.Function5
import kotlin.jvm.internal.FunctionReferenceImpl

class NotificationSettingIntentFunction(receiver: Any) : FunctionReferenceImpl(5,receiver, NotificationIntents::class.java,"createNotificationSettingIntent","createNotificationSettingIntent(Landroid/app/Activity;Ljava/lang/String;Ljava/lang/String;Landroid/os/Bundle;Ljava/lang/String;)Landroid/content/Intent;",0), Function5<Activity,String,String?,Bundle?,String?,Any?> {
    /**
     * The bound receiver is cast to NotificationIntents on every call, not when the reference is
     * built.
     */
    override fun invoke(activity:Activity,s:String,s2:String?,bundle:Bundle?,s3:String?):Intent? = (boundReceiver as NotificationIntents).createNotificationSettingIntent(activity,s,s2,bundle,s3)

    /** Outside screens the app opens: other apps by URL, and the system settings screens. */
    enum class NotificationType {
        BROWSER, LINE, MAIL, MAP, TEL, PHOTO_LIBRARY,
        SETTING_LOCATION, SETTING_LOCATION_PERMISSION, SETTING_NOTIFICATION,
        REQUEST_IGNORE_BOS, SETTING_IGNORE_BOS, REQUEST_LOCATION,
    }

    /** Outcome of a launch: the exception when no screen could be opened, else null. */
    class LaunchResult(private val failure: Exception?) {
        fun error(): Exception? = failure
    }

    companion object {
        /**
         * Opens the screen for [type] from [activity]. The param map may hold "URL",
         * "PARAM_KEY_EXTRA" (a Bundle of extras), "PARAM_KEY_TYPE" (a MIME type) and
         * "PARAM_KEY_REQUEST_CODE". Screens that answer through onActivityResult are started with
         * the request code plus the code of the screen named by [tag].
         */
        fun launch(activity: Activity, type: NotificationType, tag: String, param: Map<String, Any>?): LaunchResult {
            val intents = NotificationIntents()
            val url = param?.get("URL") as? String
            val extras = param?.get("PARAM_KEY_EXTRA") as? Bundle
            // For tag "A", the first ScreenId entry named A or A_SCREEN supplies the code. If no
            // entry matches, the offset is 0.
            val screenCode = ScreenId.values().firstOrNull { it.name == tag || it.name == tag + "_SCREEN" }?.code ?: 0
            // A caller's code replaces the RequestCode default only in branches that start for
            // result. The other branches ignore it.
            val requestCode = param?.get("PARAM_KEY_REQUEST_CODE") as? Int
            // The when is an expression over the enum, so a new NotificationType will not compile
            // until it has a branch. A null second value means a plain startActivity.
            val (intent, resultCode) = when (type) {
                NotificationType.BROWSER, NotificationType.LINE, NotificationType.MAP ->
                    intents.createGeneralIntent(activity, Intent.ACTION_VIEW, url, extras, null) to null
                NotificationType.MAIL -> intents.createGeneralIntent(activity, Intent.ACTION_SENDTO, url, extras, null) to null
                NotificationType.TEL -> intents.createGeneralIntent(activity, Intent.ACTION_DIAL, url, extras, null) to null
                NotificationType.PHOTO_LIBRARY ->
                    intents.createGeneralIntent(activity, Intent.ACTION_GET_CONTENT, null, extras, null)
                        ?.setType(param?.get("PARAM_KEY_TYPE") as? String ?: "image/*") to
                        (requestCode ?: RequestCode.SELECT_PHOTO_RESULT.value)
                NotificationType.SETTING_LOCATION, NotificationType.REQUEST_LOCATION ->
                    intents.createGeneralIntent(activity, Settings.ACTION_LOCATION_SOURCE_SETTINGS, null, extras, null) to
                        (requestCode ?: RequestCode.SETTING_LOCATION_RESULT.value)
                NotificationType.SETTING_LOCATION_PERMISSION ->
                    intents.createGeneralIntent(activity, Settings.ACTION_APPLICATION_DETAILS_SETTINGS, url ?: "package:" + activity.packageName, extras, null) to
                        (requestCode ?: RequestCode.SETTING_LOCATION_PERMISSION.value)
                NotificationType.SETTING_NOTIFICATION ->
                    intents.createNotificationSettingIntent(activity, Settings.ACTION_APP_NOTIFICATION_SETTINGS, null, extras, null) to null
                NotificationType.REQUEST_IGNORE_BOS ->
                    intents.createGeneralIntent(activity, Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, url ?: "package:" + activity.packageName, extras, null) to
                        (requestCode ?: RequestCode.REQUEST_IGNORE_BATTERY_OPTIMIZE.value)
                NotificationType.SETTING_IGNORE_BOS ->
                    intents.createGeneralIntent(activity, Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, null, extras, null) to
                        (requestCode ?: RequestCode.SETTING_IGNORE_BATTERY_OPTIMIZE.value)
            }
            // A null intent becomes a failure that carries IllegalArgumentException with the
            // type's name, and nothing is started.
            intent ?: return LaunchResult(IllegalArgumentException(type.name))
            return try {
                if (resultCode != null) {
                    // The screen code offsets the request code. For example, a code of 100 from
                    // the map on a screen with code 5 starts the activity with 105.
                    activity.startActivityForResult(intent, resultCode + screenCode)
                } else {
                    activity.startActivity(intent)
                }
                LaunchResult(null)
            } catch (e: ActivityNotFoundException) {
                // No activity could handle the intent.
                LaunchResult(e)
            } catch (e: SecurityException) {
                // The caller is not allowed to start the resolved activity.
                LaunchResult(e)
            }
        }
    }
}
