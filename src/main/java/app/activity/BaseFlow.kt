/*
 * Holds the state a flow shares with its host: push type, tag, activity, result listener and
 * tracker events, each also reachable under alias properties and accessor functions. Subclasses
 * implement start and onResult, and sendError routes an error into onResult as a map under
 * KEY_ERROR and KEY_PUSH_RESULT.
 */
package app.activity

import android.app.Activity
import app.event3.TrackerEvents

abstract class BaseFlow {
    var pushType: String? = null
    var tag: String? = null
    var activity: Activity? = null
    var workerInout: WorkerInOut? = null
    var pushInout: TrackerEvents? = null

    // The same values under the other names some flows use
    var type: String? by this::pushType
    var pushtarget: String? by this::pushType
    var context: Activity? by this::activity
    var listener: WorkerInOut? by this::workerInout
    var screenInfo: TrackerEvents? by this::pushInout
    var trackerEvents: TrackerEvents? by this::pushInout

    // Accessor calls, as some flows write them
    @JvmName("pushTypeOf") fun getPushType(): String? = pushType
    /**
     * JvmName is needed on these functions, because otherwise a JVM signature such as getTag()
     * would clash with the getter or setter Kotlin generates for the property of the same name.
     */
    @JvmName("tagOf") fun getTag(): String? = tag
    @JvmName("activityOf") fun getActivity(): Activity? = activity
    @JvmName("workerInoutOf") fun getWorkerInout(): WorkerInOut? = workerInout
    @JvmName("pushInoutOf") fun getPushInout(): TrackerEvents? = pushInout
    @JvmName("pushTypeTo") fun setPushType(value: String?) { pushType = value }
    /**
     * setPushtarget and setContext write pushType and activity, the properties their names alias.
     */
    @JvmName("pushtargetTo") fun setPushtarget(value: String?) { pushType = value }
    @JvmName("tagTo") fun setTag(value: String?) { tag = value }
    @JvmName("activityTo") fun setActivity(value: Activity?) { activity = value }
    @JvmName("contextTo") fun setContext(value: Activity?) { activity = value }
    @JvmName("workerInoutTo") fun setWorkerInout(value: WorkerInOut?) { workerInout = value }
    @JvmName("pushInoutTo") fun setPushInout(value: TrackerEvents?) { pushInout = value }
    @JvmName("trackerEventsTo") fun setTrackerEvents(value: TrackerEvents?) { pushInout = value }

    /**
     * Starts the flow; the result comes back through workerInout once it ends.
     */
    abstract fun start()

    /**
     * A result of a request the flow registered through pushInout, keyed by the request's type.
     */
    abstract fun onResult(
        type: String,
        tag: String,
        result: Map<String, Any>?
    )

    /**
     * Only calls start.
     */
    fun startScreen() {
        start()
    }

    /**
     * Builds a two-entry map, and the KEY_PUSH_RESULT entry is present even when result is null.
     */
    fun sendError(
        type: String,
        tag: String,
        result: Any?,
        error: Map<String, Any?>
    ) {
        // The cast changes only the static type, so a null error value or result still reaches
        // onResult inside the map.
        @Suppress("UNCHECKED_CAST")
        this.onResult(
            type,
            tag,
            mapOf(
                KEY_ERROR to error,
                KEY_PUSH_RESULT to result
            ) as Map<String, Any>
        )
    }

    companion object {
        const val KEY_ERROR: String = "KEY_ERROR"
        const val KEY_PUSH_RESULT: String = "KEY_PUSH_RESULT"
    }
}
