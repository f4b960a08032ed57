/*
 * Forwards an untyped two-argument callback to reportContractCheckedAtUpdate on the bound _M_Push
 * after casting both arguments.
 */
package jp.pririvel.consumer.android.screen.base.activity

import app.screen.sync.reportContractCheckedAtUpdate
import app.data.Keys as Const
import kotlin.jvm.internal.FunctionReference

/** Adapter bridging [ContractCheckedAtFlag.onUpdateLastContractCheckedAt] to a two-argument callback bound to an [_M_Push]. */
class OnUpdateLastContractCheckedAtAdapter(
    obj: Any?,
) : Function2<Any?, Any?, Unit> {
    private val receiver: Any? = obj
    /**
     * Returns Unit as Function2<Any?, Any?, Unit> requires; any result of the forwarded call is
     * dropped.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        invokeTyped(p1 as Const.ActionType, p2 as Map<String, Any>)
    }

    fun invokeTyped(p0: Const.ActionType, p1: Map<String, Any>) {
        (receiver as _M_Push).reportContractCheckedAtUpdate(p0, p1)
    }
}
