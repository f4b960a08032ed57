package jp.pririvel.consumer.android.screen.base.activity

import app.data.Keys as Const
import pushhistory.syncFindPushHistory

/**
 * Adapter for the push-history sync callback. Bridges the 2-arg form bound to an
 * [_M_Push] to [PushHistorySync.onSyncPushHistory].
 */
class OnSyncPushHistoryAdapter(
    obj: Any?,
) : Function2<Any?, Any?, Unit> {
    private val receiver: Any? = obj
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
        (receiver as _M_Push).syncFindPushHistory(p0, p1)
    }
}
