/*
 * Tracks a screen view for an activity, using the caller's parameters plus the activity's tracker
 * instance, then notifies the activity under the given tag. A null parameter map returns before
 * anything is tracked or notified.
 */
package app.analytics2

import app.core.AppBridge
import app.event3.AnalyticsEvent
import app.event3.ExtraKey
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

object ScreenTracker {
    @JvmStatic
    fun sendScreen(activity: bMainActivity, param: Map<String, Any?>?, tag: String) {
        param ?: return
        val bridge = activity.applicationContext as AppBridge
        val extra = LinkedHashMap<String, Any?>().apply {
            putAll(param)
            put(ExtraKey.TRACKER_INSTANCE.name, activity.firebaseAnalytics)
        }
        analytics.EventTracker.create(activity, activity, bridge).trackScreen(extra as Map<String, Any>)
        activity.notifyResult(
            AnalyticsEvent.SEND_SCREEN.id,
            tag,
            null
        )
    }
}
