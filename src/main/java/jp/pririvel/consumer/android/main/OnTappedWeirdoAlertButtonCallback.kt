/*
 * Casts the receiver to _M_Activity on each call, throwing if it is null or of another type, and
 * passes both arguments to onTappedWeirdoAlertButtonCompleteCallback.
 */
package jp.pririvel.consumer.android.main

import app.state.AppResult

/** Bound reference to the activity's onOnTappedWeirdoAlertButton handler. */
class OnTappedWeirdoAlertButtonCallback(private val receiver: Any?) : Function2<AppResult, Map<String, Any?>?, Unit> {
    override operator fun invoke(p0: AppResult, p1: Map<String, Any?>?) { (this.receiver as _M_Activity).onTappedWeirdoAlertButtonCompleteCallback(p0, p1)
    }
}
