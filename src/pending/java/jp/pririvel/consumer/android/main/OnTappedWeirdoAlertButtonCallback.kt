package jp.pririvel.consumer.android.main

import app.state.AppResult
import kotlin.jvm.internal.FunctionReference

/** Bound reference to the activity's onOnTappedWeirdoAlertButton handler. */
class OnTappedWeirdoAlertButtonCallback(receiver: Any?) : FunctionReference(2, receiver, _M_Activity::class.java, "onOnTappedWeirdoAlertButton", "onOnTappedWeirdoAlertButton(Ljp/pririvel/consumer/android/screen/base/activity/ProcessResultType;Ljava/util/Map;)V", 0), Function2<AppResult, Map<String, Any?>?, Unit> {
    /**
     * The receiver is typed Any? but must be an _M_Activity; the mismatch surfaces as
     * ClassCastException on the first invoke.
     */
    override operator fun invoke(p0: AppResult, p1: Map<String, Any?>?) { (this.receiver as _M_Activity).onOnTappedWeirdoAlertButton(p0, p1)
    }
}
