package jp.pririvel.consumer.android.screen.base.activity

import app.fullsync.FullSyncHandler
import app.data.Keys as Const
import kotlin.jvm.internal.FunctionReference

/** Adapter bridging [FullSyncHandler.onFullSync] to a two-argument callback bound to an [_M_Push]. */
class OnFullSyncAdapter(
    @Suppress("UNUSED_PARAMETER") obj: Any?,
) : FunctionReference(2, obj, FullSyncHandler::class.java, "onFullSync", "onFullSync(Ljp/pririvel/consumer/android/screen/base/activity/_M_Push;Ljp/pririvel/consumer/android/common/constant/Const\$PROCESS_TYPE_IF;Ljava/util/Map;)V", 1), Function2<Any?, Any?, Unit> {
    /**
     * A null or non-PROCESS_TYPE_IF first argument throws here. Map key and value types are not
     * checked by this cast.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        invokeTyped(p1 as Const.ActionType, p2 as Map<String, Any>)
    }

    /**
     * The bound obj is cast to _M_Push per invocation. A mismatch passes construction and fails
     * only when this method runs.
     */
    fun invokeTyped(p0: Const.ActionType, p1: Map<String, Any>) {
        FullSyncHandler.onFullSync(receiver as _M_Push, p0, p1)
    }
}
