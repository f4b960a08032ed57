package jp.pririvel.consumer.android.screen.base.activity

import kotlin.jvm.internal.FunctionReferenceImpl

/** Bound reference to the activity's goEvraBex handler. */
class GoEvraBexAdapter(receiver: Any?) : FunctionReferenceImpl(1, receiver, bMainActivity::class.java, "goEvraBex", "goEvraBex(Ljava/util/Map;)V", 0), (Map<String, Any>) -> Unit {
    /**
     * Descriptor "(Ljava/util/Map;)V" means one Map argument and no return value.
     */
    override fun invoke(map: Map<String, Any>) {
        // A null or non-activity receiver fails here at invoke time, not at construction.
        bMainActivity.accessGoEvraBex(receiver as bMainActivity, map)
    }
}
