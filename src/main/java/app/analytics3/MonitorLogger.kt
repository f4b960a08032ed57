/*
 * Sends one launch step to Firebase Analytics under the fixed event name MONITOR_LOG. The step's
 * resource id is resolved to text and passed as the CONTENT_TYPE parameter.
 */
package app.analytics3

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

object MonitorLogger {
    fun logMonitorEvent(
        context: Context,
        firebaseAnalytics: FirebaseAnalytics,
        tracker: LaunchAppEvent
    ) {
        val bundle =
            Bundle().apply {
                putString(
                    FirebaseAnalytics.Param.CONTENT_TYPE,
                    context.getString(tracker.trackerResourceId)
                )
            }
        firebaseAnalytics.logEvent("MONITOR_LOG", bundle)
    }
}
