package jp.pririvel.consumer.android.screen.base.activity

import app.mission.PostCreateUserActions
import jp.pririvel.consumer.android.common.constant.Const
import kotlin.jvm.internal.FunctionReference

/**
 * Bridges the callback signature `(_M_Push, PROCESS_TYPE_IF, Map)` to
 * [PostCreateUserActions.onPostGvCreateUser], bound to an [_M_Push]. Follows the
 * [OnPostGvLoginAdapter] pattern.
 */
class OnPostGvCreateUserAdapter(
    @Suppress("UNUSED_PARAMETER") obj: Any?,
) : FunctionReference(2, obj, PostCreateUserActions::class.java, "onPostGvCreateUser", "onPostGvCreateUser(Ljp/pririvel/consumer/android/screen/base/activity/_M_Push;Ljp/pririvel/consumer/android/common/constant/Const\$PROCESS_TYPE_IF;Ljava/util/Map;)V", 1), Function2<Any?, Any?, Unit> {

    /**
     * A null or non-PROCESS_TYPE_IF first argument throws before dispatch. The Map cast is
     * unchecked for key and value types, so bad entries would fail later, inside the handler.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        invokeTyped(p1 as Const.PROCESS_TYPE_IF, p2 as Map<String, Any>)
    }

    /**
     * The receiver is cast each call and passed first. A wrong receiver type is not detected at
     * construction, only when this method actually runs.
     */
    @Suppress("unused")
    fun invokeTyped(p0: Const.PROCESS_TYPE_IF, p1: Map<String, Any>) {
        PostCreateUserActions.onPostGvCreateUser(
            receiver as _M_Push,
            p0,
            p1,
        )
    }
}
