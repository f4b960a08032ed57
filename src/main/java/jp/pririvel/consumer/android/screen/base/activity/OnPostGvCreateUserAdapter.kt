package jp.pririvel.consumer.android.screen.base.activity

import app.mission.applyCreateUserResponse
import app.data.Keys as Const
import kotlin.jvm.internal.FunctionReference

/**
 * Bridges the callback signature `(_M_Push, PROCESS_TYPE_IF, Map)` to
 * [PostCreateUserActions.onPostGvCreateUser], bound to an [_M_Push]. Follows the
 * [OnPostGvLoginAdapter] pattern.
 */
class OnPostGvCreateUserAdapter(
    obj: Any?,
) : Function2<Any?, Any?, Unit> {
    private val receiver: Any? = obj

    /**
     * A null or non-PROCESS_TYPE_IF first argument throws before dispatch. The Map cast is
     * unchecked for key and value types, so bad entries would fail later, inside the handler.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        invokeTyped(p1 as Const.ActionType, p2 as Map<String, Any>)
    }

    /**
     * The receiver is cast each call and passed first. A wrong receiver type is not detected at
     * construction, only when this method actually runs.
     */
    @Suppress("unused")
    fun invokeTyped(p0: Const.ActionType, p1: Map<String, Any>) {
        (receiver as _M_Push).applyCreateUserResponse(p0, p1)
    }
}
