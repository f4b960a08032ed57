package jp.pririvel.consumer.android.screen.base.activity

import app.screen.response.NotResourceHandler
import jp.pririvel.consumer.android.common.constant.Const
import kotlin.jvm.internal.FunctionReference

/** Adapter bridging [NotResourceHandler.onInitializeApp] to a two-argument callback bound to an [_M_Push]. */
class OnInitializeAppAdapter(
    @Suppress("UNUSED_PARAMETER") obj: Any?,
) : FunctionReference(2, obj, NotResourceHandler::class.java, "onInitializeApp", "onInitializeApp(Ljp/pririvel/consumer/android/screen/base/activity/_M_Push;Ljp/pririvel/consumer/android/common/constant/Const\$PROCESS_TYPE_IF;Ljava/util/Map;)V", 1), Function2<Any?, Any?, Unit> {
    /**
     * The casts run first, so a null or wrong first argument throws here. The Map cast checks only
     * the outer type, not what it holds.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        invokeTyped(p1 as Const.PROCESS_TYPE_IF, p2 as Map<String, Any>)
    }

    /**
     * The receiver is cast per call. The constructor accepts Any?, so a non-_M_Push receiver is
     * only caught when this method runs.
     */
    fun invokeTyped(p0: Const.PROCESS_TYPE_IF, p1: Map<String, Any>) {
        NotResourceHandler.onInitializeApp(receiver as _M_Push, p0, p1)
    }
}
