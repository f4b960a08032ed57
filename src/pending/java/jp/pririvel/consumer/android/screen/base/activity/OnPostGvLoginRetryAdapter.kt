package jp.pririvel.consumer.android.screen.base.activity

import app.mission.PostLoginActions
import jp.pririvel.consumer.android.common.constant.Const
import kotlin.jvm.internal.FunctionReference

/**
 * Bridges the callback signature `(_M_Push, PROCESS_TYPE_IF, Map)` to
 * [PostLoginActions.onPostGvLogin], bound to an [_M_Push]. Same bridge as
 * [OnPostGvLoginAdapter].
 */
class OnPostGvLoginRetryAdapter(
    @Suppress("UNUSED_PARAMETER") obj: Any?,
) : FunctionReference(2, obj, PostLoginActions::class.java, "onPostGvLogin", "onPostGvLogin(Ljp/pririvel/consumer/android/screen/base/activity/_M_Push;Ljp/pririvel/consumer/android/common/constant/Const\$PROCESS_TYPE_IF;Ljava/util/Map;)V", 1), Function2<Any?, Any?, Unit> {

    /**
     * A bad first argument throws before dispatch. The Map generic types are erased at runtime, so
     * its contents are not verified by this cast.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        invokeTyped(p1 as Const.PROCESS_TYPE_IF, p2 as Map<String, Any>)
    }

    /**
     * The receiver is cast each call. This reaches the same onPostGvLogin as OnPostGvLoginAdapter,
     * so both share its behaviour; any difference must come from the caller.
     */
    @Suppress("unused")
    fun invokeTyped(p0: Const.PROCESS_TYPE_IF, p1: Map<String, Any>) {
        PostLoginActions.onPostGvLogin(
            receiver as _M_Push,
            p0,
            p1,
        )
    }
}
