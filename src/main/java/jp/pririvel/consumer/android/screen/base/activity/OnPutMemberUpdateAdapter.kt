package jp.pririvel.consumer.android.screen.base.activity

import app.member.invokeUpdateCallback
import app.data.Keys as Const
import kotlin.jvm.internal.FunctionReference

/**
 * Adapter for the member-update callback.
 * Bridges a two-argument callback bound to an [_M_Push] to [MemberUpdater.onPutMemberUpdate].
 */
class OnPutMemberUpdateAdapter(
    obj: Any?,
) : Function2<Any?, Any?, Unit> {
    private val receiver: Any? = obj
    /**
     * A null or wrong-typed first argument throws here. The second argument is checked only for
     * being a Map, so its entry types are assumed.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        invokeTyped(p1 as Const.ActionType, p2 as Map<String, Any>)
    }

    /**
     * The receiver is cast per call. OnPutMemberUpdateRetryAdapter calls the same method, so
     * behaviour changes made here should match across both.
     */
    fun invokeTyped(p0: Const.ActionType, p1: Map<String, Any>) {
        (receiver as _M_Push).invokeUpdateCallback(p0, p1 as MutableMap<String, Any>)
    }
}
