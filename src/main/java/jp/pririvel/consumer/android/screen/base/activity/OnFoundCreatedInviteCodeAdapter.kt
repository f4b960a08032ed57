package jp.pririvel.consumer.android.screen.base.activity

import app.screen.sync.handleCreatedInviteCodeResult
import app.data.Keys as Const

/**
 * Adapter bridging a two-argument callback bound to an [_M_Push] to
 * [CreatedInviteCodeActions.onFoundCreatedInviteCode]
 * `(_M_Push, Const.ActionType, Map<String, Any>)`.
 */
class OnFoundCreatedInviteCodeAdapter(
    obj: Any?,
) : Function2<Any?, Any?, Unit> {
    private val receiver: Any? = obj
    /**
     * The casts run before the handler. A non-PROCESS_TYPE_IF or null first value throws
     * immediately, while the String-to-Any typing of the Map is assumed rather than checked.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        invokeTyped(p1 as Const.ActionType, p2 as Map<String, Any>)
    }

    /**
     * The receiver comes from the constructor argument and is cast each time. Because obj is typed
     * Any?, the compiler cannot catch a wrong receiver; it fails here at runtime.
     */
    fun invokeTyped(p0: Const.ActionType, p1: Map<String, Any>) {
        (receiver as _M_Push).handleCreatedInviteCodeResult(p0, p1)
    }
}
