/*
 * Forwards an untyped two-argument callback to onShowRegionStateBadgeResponse on the bound
 * _M_Push, casting the map to the MutableMap type that call takes.
 */
package jp.pririvel.consumer.android.screen.base.activity

import app.screen.sync.onShowRegionStateBadgeResponse
import app.data.Keys as Const

/**
 * Adapter extending [FunctionReference] for [RegionStateBadgeKt.onFoundShowRegionStateBadge],
 * bound to an [_M_Push].
 */
class OnFoundShowRegionStateBadgeAdapter(
    obj: Any?,
) : Function2<Any?, Any?, Unit> {
    private val receiver: Any? = obj
    override fun invoke(p1: Any?, p2: Any?) {
        invokeTyped(p1 as Const.ActionType, p2 as Map<String, Any>)
    }

    /**
     * The MutableMap cast checks only the runtime Map type, so a read-only Kotlin map also passes
     * it.
     */
    fun invokeTyped(p0: Const.ActionType, p1: Map<String, Any>) {
        (receiver as _M_Push).onShowRegionStateBadgeResponse(p0, p1 as MutableMap<String, Any>)
    }
}
