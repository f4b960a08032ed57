/*
 * Forwards an untyped two-argument callback to sendLastViewWeatherTab on the bound _M_Push,
 * passing the map on as a MutableMap.
 */
package jp.pririvel.consumer.android.screen.base.activity

import app.screen.sync.sendLastViewWeatherTab
import app.data.Keys as Const
import kotlin.jvm.internal.FunctionReference

/**
 * Callback adapter bridging a two-argument callback bound to an [_M_Push] to
 * [WeatherTabRequests.onUpdateLastViewWeatherTabID].
 */
class OnUpdateLastViewWeatherTabIdAdapter(
    obj: Any?,
) : Function2<Any?, Any?, Unit> {
    private val receiver: Any? = obj
    override fun invoke(p1: Any?, p2: Any?) {
        invokeTyped(p1 as Const.ActionType, p2 as Map<String, Any>)
    }

    /**
     * Only the receiver is cast here; p0 and p1 already carry their types, whether they came
     * through invoke or a direct call.
     */
    fun invokeTyped(p0: Const.ActionType, p1: Map<String, Any>) {
        (receiver as _M_Push).sendLastViewWeatherTab(p0, p1 as MutableMap<String, Any>)
    }
}
