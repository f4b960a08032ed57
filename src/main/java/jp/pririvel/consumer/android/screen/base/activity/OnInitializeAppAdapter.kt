/*
 * Forwards an untyped two-argument callback to handleNotResource on the bound _M_Push after
 * casting the action type and the map.
 */
package jp.pririvel.consumer.android.screen.base.activity

import app.screen.response.handleNotResource
import app.data.Keys as Const
import kotlin.jvm.internal.FunctionReference

/** Adapter bridging [NotResourceHandler.onInitializeApp] to a two-argument callback bound to an [_M_Push]. */
class OnInitializeAppAdapter(
    obj: Any?,
) : Function2<Any?, Any?, Unit> {
    private val receiver: Any? = obj
    /**
     * The action type is cast first, so a bad p1 throws before p2 is examined.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        invokeTyped(p1 as Const.ActionType, p2 as Map<String, Any>)
    }

    fun invokeTyped(p0: Const.ActionType, p1: Map<String, Any>) {
        (receiver as _M_Push).handleNotResource(p0, p1)
    }
}
