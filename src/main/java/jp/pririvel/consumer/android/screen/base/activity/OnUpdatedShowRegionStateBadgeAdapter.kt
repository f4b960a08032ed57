/*
 * Routes a two-argument callback to UpdateShowRegionStateBadgeHelper.notifyRegionStateBadgeResult,
 * giving it the bound receiver as its first argument.
 */
package jp.pririvel.consumer.android.screen.base.activity

import app.screen.sync.UpdateShowRegionStateBadgeHelper
import app.data.Keys as Const

/**
 * Adapter extending [FunctionReference] for
 * [UpdateShowRegionStateBadgeHelper.onUpdatedShowRegionStateBadge], bound to an [_M_Push].
 */
class OnUpdatedShowRegionStateBadgeAdapter(
    obj: Any?,
) : Function2<Any?, Any?, Unit> {
    private val receiver: Any? = obj
    override fun invoke(p1: Any?, p2: Any?) {
        invokeTyped(p1 as Const.ActionType, p2 as Map<String, Any>)
    }

    fun invokeTyped(p0: Const.ActionType, p1: Map<String, Any>) {
        // The receiver is cast while the helper's arguments are evaluated, so a receiver that is
        // not an _M_Push throws before the helper runs.
        UpdateShowRegionStateBadgeHelper.notifyRegionStateBadgeResult(receiver as _M_Push, p0, p1)
    }
}
