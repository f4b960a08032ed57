/*
 * Casts the receiver to _M_Activity on each call, throwing if it is null or of another type, and
 * passes both arguments to startLdbInitialCallback.
 */
package jp.pririvel.consumer.android.main

import app.state.AppResult

/** Bound reference to the activity's onStartLDBInitial handler. */
class StartLdbInitialCallback(private val receiver: Any?) : Function2<AppResult, Map<String, Any?>?, Unit> {
    override operator fun invoke(p0: AppResult, p1: Map<String, Any?>?) { (this.receiver as _M_Activity).startLdbInitialCallback(p0, p1)
    }
}
