/*
 * Forwards an untyped two-argument callback to deliverPushHistory on the bound _M_Push, handing
 * the map over as a MutableMap.
 */
package jp.pririvel.consumer.android.screen.base.activity

import app.screen.find.deliverPushHistory
import app.data.Keys as Const
import kotlin.jvm.internal.FunctionReference

/**
 * Adapter extending [FunctionReference] for [FindPushHistoryScreenKt.onFoundPushHistory],
 * bound to an [_M_Push].
 */
class OnFoundPushHistoryAdapter(
    obj: Any?,
) : Function2<Any?, Any?, Unit> {
    private val receiver: Any? = obj
    override fun invoke(p1: Any?, p2: Any?) {
        invokeTyped(p1 as Const.ActionType, p2 as Map<String, Any>)
    }

    /**
     * Null or wrongly typed arguments make the casts in invoke throw before this runs; here only
     * the receiver cast can fail.
     */
    fun invokeTyped(p0: Const.ActionType, p1: Map<String, Any>) {
        (receiver as _M_Push).deliverPushHistory(p0, p1 as MutableMap<String, Any>)
    }
}
