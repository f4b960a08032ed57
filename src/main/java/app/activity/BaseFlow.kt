package app.activity

import android.app.Activity
import app.event3.TrackerEvents

abstract class BaseFlow {
    var type: String? = null
    var tag: String? = null
    var activity: Activity? = null
    var listener: WorkerInOut? = null
    var screenInfo: TrackerEvents? = null

    abstract fun onStart()

    abstract fun onResult(
        type: String?,
        tag: String?,
        result: Map<String, Any?>?
    )

    /**
     * Only calls onStart.
     */
    fun startScreen() {
        onStart()
    }

    /**
     * Packs the error and the pushed result into a single map, so onResult must read KEY_ERROR and
     * KEY_PUSH_RESULT.
     */
    fun sendError(
        type: String,
        tag: String,
        result: Any?,
        error: Map<String, Any?>
    ) {
        this.onResult(
            type,
            tag,
            mapOf(
                KEY_ERROR to error,
                KEY_PUSH_RESULT to result
            )
        )
    }

    companion object {
        const val KEY_ERROR: String = "KEY_ERROR"
        const val KEY_PUSH_RESULT: String = "KEY_PUSH_RESULT"
    }
}
