package jp.pririvel.consumer.android.screen.base.activity

import app.mission.applyLoginResponse
import app.data.Keys as Const
import kotlin.jvm.internal.FunctionReference

/**
 * Bridges the callback signature `(_M_Push, PROCESS_TYPE_IF, Map)` to
 * [PostLoginActions.onPostGvLogin], bound to an [_M_Push]. Same bridge as
 * [OnPostGvLoginAdapter].
 */
class OnPostGvLoginRetryAdapter(
    obj: Any?,
) : Function2<Any?, Any?, Unit> {
    private val receiver: Any? = obj

    /**
     * A bad first argument throws before dispatch. The Map generic types are erased at runtime, so
     * its contents are not verified by this cast.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        invokeTyped(p1 as Const.ActionType, p2 as Map<String, Any>)
    }

    /**
     * The receiver is cast each call. This reaches the same onPostGvLogin as OnPostGvLoginAdapter,
     * so both share its behaviour; any difference must come from the caller.
     */
    @Suppress("unused")
    fun invokeTyped(p0: Const.ActionType, p1: Map<String, Any>) {
        (receiver as _M_Push).applyLoginResponse(p0, p1)
    }
}
