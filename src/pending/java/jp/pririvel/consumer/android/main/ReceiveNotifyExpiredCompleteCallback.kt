package jp.pririvel.consumer.android.main

import app.state.AppResult
import kotlin.jvm.internal.FunctionReference

/** Bound reference to the activity's onReceiveNotifyExpiredComplete handler. */
class ReceiveNotifyExpiredCompleteCallback(receiver: Any?) : FunctionReference(2, receiver, _M_Activity::class.java, "onReceiveNotifyExpiredComplete", "onReceiveNotifyExpiredComplete(Ljp/pririvel/consumer/android/screen/base/activity/ProcessResultType;Ljava/util/Map;)V", 0), Function2<AppResult, Map<String, Any?>?, Unit> {
    /**
     * Both arguments pass straight through; the receiver must be an _M_Activity, since the cast is
     * checked only when this is invoked.
     */
    override operator fun invoke(p0: AppResult, p1: Map<String, Any?>?) { (this.receiver as _M_Activity).onReceiveNotifyExpiredComplete(p0, p1)
    }
}
