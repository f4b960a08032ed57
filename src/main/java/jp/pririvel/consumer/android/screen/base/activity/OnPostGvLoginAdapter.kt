package jp.pririvel.consumer.android.screen.base.activity

import app.mission.applyLoginResponse
import app.data.Keys as Const
import kotlin.jvm.internal.FunctionReference

/**
 * Bridges the callback signature `(_M_Push, PROCESS_TYPE_IF, Map)` to
 * [PostLoginActions.onPostGvLogin], bound to an [_M_Push].
 */
class OnPostGvLoginAdapter(
    obj: Any?,
) : Function2<Any?, Any?, Unit> {
    private val receiver: Any? = obj

    /**
     * Arguments are cast before dispatch, so a bad callback argument throws without ever entering
     * PostLoginActions. Map key and value types are not verified.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        invokeTyped(p1 as Const.ActionType, p2 as Map<String, Any>)
    }

    /**
     * The receiver is cast per call. This adapter and OnPostGvLoginRetryAdapter reach the same
     * handler, so a change to one call path should be mirrored in the other.
     */
    @Suppress("unused")
    fun invokeTyped(p0: Const.ActionType, p1: Map<String, Any>) {
        (receiver as _M_Push).applyLoginResponse(p0, p1)
    }
}
