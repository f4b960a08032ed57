package jp.pririvel.consumer.android.screen.base.activity

import database.notifyDeleted
import app.data.Keys as Const

/**
 * Adapter bridging a two-argument callback bound to an [_M_Push] to
 * [UnreadCountNavigator.onDeleteUnreadCount] `(_M_Push, PROCESS_TYPE_IF, Map)`.
 */
class OnDeleteUnreadCountAdapter(
    obj: Any?,
) : Function2<Any?, Any?, Unit> {
    private val receiver: Any? = obj

    /**
     * Both casts run before the handler, so a null or wrong first argument throws here. The Map
     * cast checks only the raw type, because its generic types are erased.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        invokeTyped(p1 as Const.ActionType, p2 as Map<String, Any>)
    }

    /**
     * The bound obj is cast to _M_Push per invocation. Since the constructor takes Any?, a
     * receiver mismatch surfaces only at call time, never when the adapter is built.
     */
    fun invokeTyped(p0: Const.ActionType, p1: Map<String, Any>) {
        (receiver as _M_Push).notifyDeleted(p0, p1)
    }
}
