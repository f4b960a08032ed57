package jp.pririvel.consumer.android.screen.base.activity

import app.data.Keys as Const
import pushhistory.notifyPushHistoryUpdate

/**
 * Adapter bridging the `onUpdatePushHistory` callback to [PushHistoryUpdate.onUpdatePushHistory].
 *
 * Mirrors [OnSyncPushHistoryAdapter]: extends [FunctionReference] and is bound to an [_M_Push].
 */
class OnUpdatePushHistoryAdapter(
    obj: Any?,
) : Function2<Any?, Any?, Unit> {
    private val receiver: Any? = obj
    /**
     * The casts throw before PushHistoryUpdate runs if the first argument is null or not a
     * PROCESS_TYPE_IF. The Map cast leaves key and value types unchecked.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        invokeTyped(p1 as Const.ActionType, p2 as Map<String, Any>)
    }

    /**
     * The bound obj becomes the first handler argument after a cast to _M_Push. A wrong receiver
     * passes construction, because obj is typed Any?, and throws only on invocation.
     */
    fun invokeTyped(p0: Const.ActionType, p1: Map<String, Any>) {
        (receiver as _M_Push).notifyPushHistoryUpdate(p0, p1)
    }
}
