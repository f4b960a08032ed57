package jp.pririvel.consumer.android.main

import app.state.AppResult
import kotlin.jvm.internal.FunctionReference

/** Bound reference to the activity's onInitialData handler. */
class InitialDataCallback(receiver: Any?) : FunctionReference(2, receiver, _M_Activity::class.java, "onInitialData", "onInitialData(Ljp/pririvel/consumer/android/screen/base/activity/ProcessResultType;Ljava/util/Map;)V", 0), Function2<AppResult, Map<String, Any?>?, Unit> {
    /**
     * Arity 2 and the signature string describe the target method; the cast to _M_Activity is
     * checked only at invocation.
     */
    override operator fun invoke(p0: AppResult, p1: Map<String, Any?>?) { (this.receiver as _M_Activity).onInitialData(p0, p1)
    }
}
