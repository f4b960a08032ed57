/*
 * Routes a two-argument callback to LastViewWeatherTabIdHelper.saveLastViewWeatherTabId, giving it
 * the bound receiver as its first argument.
 */
package jp.pririvel.consumer.android.screen.base.activity

import app.screen.sync.LastViewWeatherTabIdHelper
import app.data.Keys as Const

/**
 * Adapter extending [FunctionReference] for
 * [LastViewWeatherTabIdHelper.onFoundLastViewWeatherTabID], bound to an [_M_Push]
 * — same pattern as `OnFoundShowRegionStateBadgeAdapter`.
 */
class OnFoundLastViewWeatherTabIdAdapter(
    obj: Any?,
) : Function2<Any?, Any?, Unit> {
    private val receiver: Any? = obj
    /**
     * The Map<String, Any> cast checks only that p2 is a Map, since type arguments are erased at
     * runtime; key and value types are not verified here.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        invokeTyped(p1 as Const.ActionType, p2 as Map<String, Any>)
    }

    fun invokeTyped(p0: Const.ActionType, p1: Map<String, Any>) {
        LastViewWeatherTabIdHelper.saveLastViewWeatherTabId(receiver as _M_Push, p0, p1)
    }
}
