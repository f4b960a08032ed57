package jp.pririvel.consumer.android.screen.base.activity

import app.screen.response.handlePrivacyPolicyVersion
import app.data.Keys as Const

/**
 * Callback adapter for [PrivacyPolicyHandler.onLoadPrivacyPolicyCheckedVersion].
 *
 * Bridges a two-argument callback bound to an [_M_Push] to the three-argument
 * method `(_M_Push, PROCESS_TYPE_IF, Map)`.
 */
class OnLoadPrivacyPolicyCheckedVersionAdapter(
    obj: Any?,
) : Function2<Any?, Any?, Unit> {
    private val receiver: Any? = obj
    /**
     * Both casts precede the call, so a bad argument never reaches PrivacyPolicyHandler. The Map
     * generic types are not checked, so a wrongly typed entry fails later, inside the handler,
     * instead.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        invokeTyped(p1 as Const.ActionType, p2 as Map<String, Any>)
    }

    /**
     * The receiver is the obj passed to the constructor, cast to _M_Push per invocation. Because
     * the constructor takes Any?, a mismatch is detected only when this runs, not at build time.
     */
    fun invokeTyped(p0: Const.ActionType, p1: Map<String, Any>) {
        (receiver as _M_Push).handlePrivacyPolicyVersion(p0, p1)
    }
}
