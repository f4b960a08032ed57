package jp.pririvel.consumer.android.screen.base.activity

import app.screen.report.ReportSender
import jp.pririvel.consumer.android.common.constant.Const
import kotlin.jvm.internal.FunctionReference

/**
 * Callback adapter bridging [ReportSender.onFeedbackPostReport] as a two-argument callback bound to an [_M_Push].
 */
class OnFeedbackPostReportAdapter(
    @Suppress("UNUSED_PARAMETER") obj: Any?,
) : FunctionReference(2, obj, ReportSender::class.java, "onFeedbackPostReport", "onFeedbackPostReport(Ljp/pririvel/consumer/android/screen/base/activity/_M_Push;Ljp/pririvel/consumer/android/common/constant/Const\$PROCESS_TYPE_IF;Ljava/util/Map;)V", 1), Function2<Any?, Any?, Unit> {
    /**
     * The first argument must be a non-null PROCESS_TYPE_IF or this throws. The second is only
     * checked to be a Map, because its generic parameters are erased at runtime.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        invokeTyped(p1 as Const.PROCESS_TYPE_IF, p2 as Map<String, Any>)
    }

    /**
     * The receiver is the bound obj, cast on each call. An adapter built with anything other than
     * an _M_Push constructs fine but fails here.
     */
    fun invokeTyped(p0: Const.PROCESS_TYPE_IF, p1: Map<String, Any>) {
        ReportSender.onFeedbackPostReport(receiver as _M_Push, p0, p1)
    }
}
