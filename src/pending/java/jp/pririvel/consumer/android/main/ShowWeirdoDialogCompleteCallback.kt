package jp.pririvel.consumer.android.main

import app.state.AppResult
import kotlin.jvm.internal.FunctionReference

/** Bound reference to the activity's onShowWeirdoDialogComplete handler. */
class ShowWeirdoDialogCompleteCallback(receiver: Any?) : FunctionReference(2, receiver, _M_Activity::class.java, "onShowWeirdoDialogComplete", "onShowWeirdoDialogComplete(Ljp/pririvel/consumer/android/screen/base/activity/ProcessResultType;Ljava/util/Map;)V", 0), Function2<AppResult, Map<String, Any?>?, Unit> {
    /**
     * The receiver is cast to _M_Activity on every call, so binding any other object fails only
     * when the callback fires, not at construction.
     */
    override operator fun invoke(p0: AppResult, p1: Map<String, Any?>?) { (this.receiver as _M_Activity).onShowWeirdoDialogComplete(p0, p1)
    }
}
