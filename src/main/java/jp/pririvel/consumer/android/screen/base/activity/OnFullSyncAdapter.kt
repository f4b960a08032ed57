package jp.pririvel.consumer.android.screen.base.activity

import sync.onFullSyncResponse
import app.data.Keys as Const

/** Adapter bridging [FullSyncHandler.onFullSync] to a two-argument callback bound to an [_M_Push]. */
class OnFullSyncAdapter(
    obj: Any?,
) : Function2<Any?, Any?, Unit> {
    private val receiver: Any? = obj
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
        (receiver as _M_Push).onFullSyncResponse(p0, p1)
    }
}
