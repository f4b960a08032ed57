package jp.pririvel.consumer.android.screen.base.activity

import app.account.update.PasswordResetKt
import jp.pririvel.consumer.android.common.constant.Const
import kotlin.jvm.internal.FunctionReference

/** Adapter bridging [PasswordResetKt.onPostReIssue] to a two-argument callback bound to an [_M_Push]. */
class OnPostReIssueAdapter(
    @Suppress("UNUSED_PARAMETER") obj: Any?,
) : FunctionReference(2, obj, PasswordResetKt::class.java, "onPostReIssue", "onPostReIssue(Ljp/pririvel/consumer/android/screen/base/activity/_M_Push;Ljp/pririvel/consumer/android/common/constant/Const\$PROCESS_TYPE_IF;Ljava/util/Map;)V", 1), Function2<Any?, Any?, Unit> {
    /**
     * Both casts happen before any handler runs. A null or non-PROCESS_TYPE_IF first argument
     * throws here, and the Map cast checks only the outer type, not its key or value types.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        invokeTyped(p1 as Const.PROCESS_TYPE_IF, p2 as Map<String, Any>)
    }

    /**
     * The receiver is the obj given at construction. It is cast to _M_Push only now, so a wrong
     * receiver fails on each call rather than when the adapter is built.
     */
    fun invokeTyped(p0: Const.PROCESS_TYPE_IF, p1: Map<String, Any>) {
        PasswordResetKt.onPostReIssue(receiver as _M_Push, p0, p1)
    }
}
