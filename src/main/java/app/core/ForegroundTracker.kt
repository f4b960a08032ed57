/*
 * Tracks whether the app is in the foreground by counting activities between onActivityStarted and
 * onActivityStopped, and forwards each resume and pause to the Application as AppBridge events.
 * Callbacks only arrive once the tracker is registered with the Application; until the first
 * start, state is null and isInForeground is false.
 */
package app.core

import android.app.Activity
import android.app.Application
import android.os.Bundle

class ForegroundTracker : Application.ActivityLifecycleCallbacks {

    var startedCount          = 0
    var state                 : ForegroundState? = null
    var currentActivityName   : String?          = null

    enum class ForegroundState {
        BACKGROUND,
        RETURNED_TO_FOREGROUND,
        FOREGROUND,
    }

    val isInForeground get() = state in listOf(ForegroundState.RETURNED_TO_FOREGROUND, ForegroundState.FOREGROUND)
    val isReturnedToForeground get() = state == ForegroundState.RETURNED_TO_FOREGROUND

    fun isCurrentActivity(activity: Activity): Boolean {
        return activity::class.java.name == currentActivityName
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    // 開始中の Activity 数から前面/背面の状態を判定する
    override fun onActivityStarted(activity: Activity) {
        // Example: a count going from 0 to 1 gives RETURNED_TO_FOREGROUND; when activity B starts
        // before A stops, the count reaches 2 and the state becomes FOREGROUND, so switching
        // screens never passes through BACKGROUND.
        startedCount += 1
        if (startedCount == 1) {
            state = ForegroundState.RETURNED_TO_FOREGROUND
        } else if (startedCount > 1) {
            state = ForegroundState.FOREGROUND
        }
    }

    override fun onActivityResumed(activity: Activity) {
        (activity.application as AppBridge).sendEvent(
            AppBridge.AdjustEvent2.ResumeAdjust.name, emptyMap()
        )

        // isCurrentActivity compares by class name, so any instance of the same class matches.
        currentActivityName = activity::class.java.name
    }

    override fun onActivityPaused(activity: Activity) {
        (activity.application as AppBridge).sendEvent(
            AppBridge.AdjustEvent2.PauseAdjust.name, emptyMap()
        )
    }

    override fun onActivityStopped(activity: Activity) {
        startedCount -= 1
        if (startedCount == 0) {
            state = ForegroundState.BACKGROUND
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}

}
