/*
 * Forwards an untyped two-argument callback to loadHeavyRainDialog, an extension on _M_Push that
 * is declared inside HeavyRainDialogLoader.
 */
package jp.pririvel.consumer.android.screen.base.activity

import app.screen.response.HeavyRainDialogLoader
import app.data.Keys as Const
import kotlin.jvm.internal.FunctionReference

/** Adapter bridging [HeavyRainDialogLoader.onLoadHeavyRainDialog] to a two-argument callback bound to an [_M_Push]. */
class OnLoadHeavyRainDialogAdapter(
    obj: Any?,
) : Function2<Any?, Any?, Unit> {
    private val receiver: Any? = obj
    override fun invoke(p1: Any?, p2: Any?) {
        invokeTyped(p1 as Const.ActionType, p2 as Map<String, Any>)
    }

    fun invokeTyped(p0: Const.ActionType, p1: Map<String, Any>) {
        // with() puts HeavyRainDialogLoader in scope as the dispatch receiver, which a member
        // extension needs before it can be called on the cast _M_Push.
        with(HeavyRainDialogLoader) { (receiver as _M_Push).loadHeavyRainDialog(p0, p1) }
    }
}
