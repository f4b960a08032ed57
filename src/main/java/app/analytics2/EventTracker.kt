/*
 * Tracks an analytics event for an activity and then reports completion to it under the caller's
 * tag. It copies the parameters, adds the activity's tracker instance, and sends them with the
 * current user and a screen id taken from the user role.
 */
package app.analytics2

import app.core.AppBridge
import app.event3.AnalyticsEvent
import app.event3.ExtraKey
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

object EventTracker {
    @JvmStatic
    fun sendEvent(activity: bMainActivity, param: Map<String, Any?>?, tag: String) {
        // A null parameter map skips both the tracking and the result notification.
        param?: return
        val bridge = activity.applicationContext as AppBridge
        val extra = LinkedHashMap<String, Any?>().apply {
            putAll(param)
            put(ExtraKey.TRACKER_INSTANCE.name, activity.firebaseAnalytics)
        }
        val screenId = ScreenStateManager.getInstance(activity).userRole.text
        analytics.EventTracker.create(activity,activity,bridge).trackEvent(activity.dialogController?.currentUser,screenId,extra as Map<String, Any>)
        activity.notifyResult(
            AnalyticsEvent.SEND_EVENT.id,
            tag,
            null
        )
    }
}
