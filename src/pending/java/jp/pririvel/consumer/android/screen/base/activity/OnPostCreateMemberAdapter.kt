package jp.pririvel.consumer.android.screen.base.activity

import app.member.MemberCreator
import jp.pririvel.consumer.android.common.constant.Const
import kotlin.jvm.internal.FunctionReference

/**
 * Callback adapter for [MemberCreator.onPostCreateMember].
 *
 * Bridges the method (`_M_Push, PROCESS_TYPE_IF, Map<String, Any>`)
 * to a `(Any?, Any?)` function bound to an [_M_Push].
 */
class OnPostCreateMemberAdapter(
    @Suppress("UNUSED_PARAMETER") obj: Any?,
) : FunctionReference(2, obj, MemberCreator::class.java, "onPostCreateMember", "onPostCreateMember(Ljp/pririvel/consumer/android/screen/base/activity/_M_Push;Ljp/pririvel/consumer/android/common/constant/Const\$PROCESS_TYPE_IF;Ljava/util/Map;)V", 1), Function2<Any?, Any?, Unit> {

    /**
     * A wrong or null first argument throws before MemberCreator is reached. The Map cast is
     * unchecked for its generic types, so a bad entry surfaces later, inside the handler.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        invokeTyped(p1 as Const.PROCESS_TYPE_IF, p2 as Map<String, Any>)
    }

    /**
     * The constructor accepts Any? for obj, so the receiver is cast to _M_Push here on every
     * invocation. A mismatched receiver therefore throws at call time, not when the adapter is
     * constructed.
     */
    fun invokeTyped(p0: Const.PROCESS_TYPE_IF, p1: Map<String, Any>) {
        MemberCreator.onPostCreateMember(
            receiver as _M_Push,
            p0,
            p1,
        )
    }
}
