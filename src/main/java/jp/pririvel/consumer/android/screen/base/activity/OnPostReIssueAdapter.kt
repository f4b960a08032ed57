/*
 * Forwards an untyped two-argument callback to onResetPasswordResponse on the bound _M_Push,
 * casting the map to MutableMap for that call.
 */
package jp.pririvel.consumer.android.screen.base.activity

import app.account.update.onResetPasswordResponse
import app.data.Keys as Const
import kotlin.jvm.internal.FunctionReference

/** Adapter bridging [PasswordResetKt.onPostReIssue] to a two-argument callback bound to an [_M_Push]. */
class OnPostReIssueAdapter(
    obj: Any?,
) : Function2<Any?, Any?, Unit> {
    private val receiver: Any? = obj
    override fun invoke(p1: Any?, p2: Any?) {
        invokeTyped(p1 as Const.ActionType, p2 as Map<String, Any>)
    }

    /**
     * invokeTyped is public, so typed callers can skip invoke's argument casts and meet only the
     * receiver cast.
     */
    fun invokeTyped(p0: Const.ActionType, p1: Map<String, Any>) {
        (receiver as _M_Push).onResetPasswordResponse(p0, p1 as MutableMap<String, Any>)
    }
}
