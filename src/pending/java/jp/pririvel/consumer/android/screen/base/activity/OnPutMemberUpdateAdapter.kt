package jp.pririvel.consumer.android.screen.base.activity

import app.member.MemberUpdater
import jp.pririvel.consumer.android.common.constant.Const
import kotlin.jvm.internal.FunctionReference

/**
 * Adapter for the member-update callback.
 * Bridges a two-argument callback bound to an [_M_Push] to [MemberUpdater.onPutMemberUpdate].
 */
class OnPutMemberUpdateAdapter(
    @Suppress("UNUSED_PARAMETER") obj: Any?,
) : FunctionReference(2, obj, MemberUpdater::class.java, "onPutMemberUpdate", "onPutMemberUpdate(Ljp/pririvel/consumer/android/screen/base/activity/_M_Push;Ljp/pririvel/consumer/android/common/constant/Const\$PROCESS_TYPE_IF;Ljava/util/Map;)V", 1), Function2<Any?, Any?, Unit> {
    /**
     * A null or wrong-typed first argument throws here. The second argument is checked only for
     * being a Map, so its entry types are assumed.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        invokeTyped(p1 as Const.PROCESS_TYPE_IF, p2 as Map<String, Any>)
    }

    /**
     * The receiver is cast per call. OnPutMemberUpdateRetryAdapter calls the same method, so
     * behaviour changes made here should match across both.
     */
    fun invokeTyped(p0: Const.PROCESS_TYPE_IF, p1: Map<String, Any>) {
        MemberUpdater.onPutMemberUpdate(receiver as _M_Push, p0, p1)
    }
}
