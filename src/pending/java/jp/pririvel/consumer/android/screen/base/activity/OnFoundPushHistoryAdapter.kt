package jp.pririvel.consumer.android.screen.base.activity

import app.screen.find.FindPushHistoryScreenKt
import jp.pririvel.consumer.android.common.constant.Const
import kotlin.jvm.internal.FunctionReference

/**
 * Adapter extending [FunctionReference] for [FindPushHistoryScreenKt.onFoundPushHistory],
 * bound to an [_M_Push].
 */
class OnFoundPushHistoryAdapter(
    @Suppress("UNUSED_PARAMETER") obj: Any?,
) : FunctionReference(2, obj, FindPushHistoryScreenKt::class.java, "onFoundPushHistory", "onFoundPushHistory(Ljp/pririvel/consumer/android/screen/base/activity/_M_Push;Ljp/pririvel/consumer/android/common/constant/Const\$PROCESS_TYPE_IF;Ljava/util/Map;)V", 1), Function2<Any?, Any?, Unit> {
    /**
     * A null or wrong-typed first argument throws here. The Map cast confirms only that the value
     * is a Map of some kind, because its generic types are erased.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        invokeTyped(p1 as Const.PROCESS_TYPE_IF, p2 as Map<String, Any>)
    }

    /**
     * The bound obj is cast to _M_Push on every call. The constructor performs no check, so a
     * receiver mismatch shows up only at the first invocation.
     */
    fun invokeTyped(p0: Const.PROCESS_TYPE_IF, p1: Map<String, Any>) {
        FindPushHistoryScreenKt.onFoundPushHistory(receiver as _M_Push, p0, p1)
    }
}
