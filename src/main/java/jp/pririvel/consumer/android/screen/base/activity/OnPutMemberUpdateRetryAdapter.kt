/*
 * Forwards an untyped two-argument callback to invokeUpdateCallback on the bound _M_Push, casting
 * the map to MutableMap on the way.
 */
package jp.pririvel.consumer.android.screen.base.activity

import app.member.invokeUpdateCallback
import app.data.Keys as Const
import kotlin.jvm.internal.FunctionReference

/**
 * Adapter for the member-update callback.
 * Same bridge as [OnPutMemberUpdateAdapter] to [MemberUpdater.onPutMemberUpdate].
 */
class OnPutMemberUpdateRetryAdapter(
    obj: Any?,
) : Function2<Any?, Any?, Unit> {
    /**
     * Set once at construction and never reassigned, so every call goes to the same object.
     */
    private val receiver: Any? = obj
    override fun invoke(p1: Any?, p2: Any?) {
        invokeTyped(p1 as Const.ActionType, p2 as Map<String, Any>)
    }

    fun invokeTyped(p0: Const.ActionType, p1: Map<String, Any>) {
        (receiver as _M_Push).invokeUpdateCallback(p0, p1 as MutableMap<String, Any>)
    }
}
