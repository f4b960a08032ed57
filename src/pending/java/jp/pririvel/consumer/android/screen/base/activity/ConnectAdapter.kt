package jp.pririvel.consumer.android.screen.base.activity

import kotlin.jvm.internal.FunctionReferenceImpl

/** Bound reference to the activity's connect handler. */
class ConnectAdapter(receiver: Any?) : FunctionReferenceImpl(1, receiver, bMainActivity::class.java, "connect", "connect(Ljava/util/Map;)V", 0), (Map<String, Any>) -> Unit {
    /**
     * Renaming the handler requires updating both string arguments in the super call.
     */
    override fun invoke(map: Map<String, Any>) {
        // The cast assumes the receiver given at construction was a bMainActivity.
        bMainActivity.accessConnect(receiver as bMainActivity, map)
    }
}
