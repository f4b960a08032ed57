package jp.pririvel.consumer.android.screen.base.activity

import app.member.invokeCreateCallback
import app.data.Keys as Const
import kotlin.jvm.internal.FunctionReference

/**
 * Callback adapter for [MemberCreator.onPostCreateMember].
 *
 * Bridges the method (`_M_Push, PROCESS_TYPE_IF, Map<String, Any>`)
 * to a `(Any?, Any?)` function bound to an [_M_Push].
 */
class OnPostCreateMemberAdapter(
    obj: Any?,
) : Function2<Any?, Any?, Unit> {
    private val receiver: Any? = obj

    /**
     * A wrong or null first argument throws before MemberCreator is reached. The Map cast is
     * unchecked for its generic types, so a bad entry surfaces later, inside the handler.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        invokeTyped(p1 as Const.ActionType, p2 as Map<String, Any>)
    }

    /**
     * The constructor accepts Any? for obj, so the receiver is cast to _M_Push here on every
     * invocation. A mismatched receiver therefore throws at call time, not when the adapter is
     * constructed.
     */
    fun invokeTyped(p0: Const.ActionType, p1: Map<String, Any>) {
        (receiver as _M_Push).invokeCreateCallback(p0, p1 as MutableMap<String, Any>)
    }
}
