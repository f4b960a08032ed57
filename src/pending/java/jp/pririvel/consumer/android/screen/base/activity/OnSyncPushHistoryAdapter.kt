package jp.pririvel.consumer.android.screen.base.activity

import app.data.Keys as Const
import kotlin.jvm.internal.FunctionReference
import pushhistory.PushHistorySync

/**
 * Adapter for the push-history sync callback. Bridges the 2-arg form bound to an
 * [_M_Push] to [PushHistorySync.onSyncPushHistory].
 */
class OnSyncPushHistoryAdapter(
    @Suppress("UNUSED_PARAMETER") obj: Any?,
) : FunctionReference(2, obj, PushHistorySync::class.java, "onSyncPushHistory", "onSyncPushHistory(Ljp/pririvel/consumer/android/screen/base/activity/_M_Push;Ljp/pririvel/consumer/android/common/constant/Const\$PROCESS_TYPE_IF;Ljava/util/Map;)V", 1), Function2<Any?, Any?, Unit> {
    /**
     * The casts precede the sync call, so a bad first argument throws before PushHistorySync is
     * reached. Map entry types are not checked.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        invokeTyped(p1 as Const.ActionType, p2 as Map<String, Any>)
    }

    /**
     * The receiver is cast per call. Because obj is typed Any?, nothing at construction guarantees
     * it is an _M_Push.
     */
    fun invokeTyped(p0: Const.ActionType, p1: Map<String, Any>) {
        PushHistorySync.onSyncPushHistory(receiver as _M_Push, p0, p1)
    }
}
