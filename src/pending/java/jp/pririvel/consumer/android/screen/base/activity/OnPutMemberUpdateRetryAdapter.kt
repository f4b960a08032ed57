package jp.pririvel.consumer.android.screen.base.activity

import app.member.MemberUpdater
import jp.pririvel.consumer.android.common.constant.Const
import kotlin.jvm.internal.FunctionReference

/**
 * Adapter for the member-update callback.
 * Same bridge as [OnPutMemberUpdateAdapter] to [MemberUpdater.onPutMemberUpdate].
 */
class OnPutMemberUpdateRetryAdapter(
    @Suppress("UNUSED_PARAMETER") obj: Any?,
) : FunctionReference(2, obj, MemberUpdater::class.java, "onPutMemberUpdate", "onPutMemberUpdate(Ljp/pririvel/consumer/android/screen/base/activity/_M_Push;Ljp/pririvel/consumer/android/common/constant/Const\$PROCESS_TYPE_IF;Ljava/util/Map;)V", 1), Function2<Any?, Any?, Unit> {
    /**
     * A bad first argument throws before MemberUpdater is reached. The Map cast checks only the
     * outer type, not its entries.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        invokeTyped(p1 as Const.PROCESS_TYPE_IF, p2 as Map<String, Any>)
    }

    /**
     * The receiver is cast each call. This targets the same method as OnPutMemberUpdateAdapter, so
     * the two adapters dispatch identically.
     */
    fun invokeTyped(p0: Const.PROCESS_TYPE_IF, p1: Map<String, Any>) {
        MemberUpdater.onPutMemberUpdate(receiver as _M_Push, p0, p1)
    }
}
