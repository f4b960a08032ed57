package jp.pririvel.consumer.android.main

import app.state.AppResult
import kotlin.jvm.internal.FunctionReference

/** Bound reference to the activity's onStartLDBInitial handler. */
class StartLdbInitialCallback(receiver: Any?) : FunctionReference(2, receiver, _M_Activity::class.java, "onStartLDBInitial", "onStartLDBInitial(Ljp/pririvel/consumer/android/screen/base/activity/ProcessResultType;Ljava/util/Map;)V", 0), Function2<AppResult, Map<String, Any?>?, Unit> {
    /**
     * The cast to _M_Activity happens per call; a receiver of another type throws
     * ClassCastException when invoked, not when bound.
     */
    override operator fun invoke(p0: AppResult, p1: Map<String, Any?>?) { (this.receiver as _M_Activity).onStartLDBInitial(p0, p1)
    }
}
