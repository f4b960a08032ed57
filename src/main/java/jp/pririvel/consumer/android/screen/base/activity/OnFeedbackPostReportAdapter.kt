/*
 * Forwards an untyped two-argument callback to sendReportData on the bound _M_Push: invoke casts
 * the action type and map, then invokeTyped casts the receiver and hands the map on as a
 * MutableMap.
 */
package jp.pririvel.consumer.android.screen.base.activity

import app.screen.report.sendReportData
import app.data.Keys as Const
import kotlin.jvm.internal.FunctionReference

/**
 * Callback adapter bridging [ReportSender.onFeedbackPostReport] as a two-argument callback bound to an [_M_Push].
 */
class OnFeedbackPostReportAdapter(
    obj: Any?,
) : Function2<Any?, Any?, Unit> {
    /**
     * Stored as Any? and cast only at call time, so a receiver that is not an _M_Push fails when
     * invoked, not when the adapter is built.
     */
    private val receiver: Any? = obj
    override fun invoke(p1: Any?, p2: Any?) {
        invokeTyped(p1 as Const.ActionType, p2 as Map<String, Any>)
    }

    fun invokeTyped(p0: Const.ActionType, p1: Map<String, Any>) {
        (receiver as _M_Push).sendReportData(p0, p1 as MutableMap<String, Any>)
    }
}
