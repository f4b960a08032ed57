package jp.pririvel.consumer.android.screen.base.activity

import kotlin.jvm.internal.FunctionReferenceImpl

/** Bound reference to the activity's onUpdatedWeirdoLatestHistories handler. */
class UpdatedWeirdoLatestHistoriesAdapter(receiver: Any?) : FunctionReferenceImpl(1, receiver, bMainActivity::class.java, "onUpdatedWeirdoLatestHistories", "onUpdatedWeirdoLatestHistories(Ljava/util/Map;)V", 0), (Map<String, Any>) -> Unit {
    /**
     * The name and JVM signature passed to FunctionReferenceImpl must match the target method;
     * reflection and equality of references rely on them.
     */
    override fun invoke(map: Map<String, Any>) {
        // Cast fails with ClassCastException if the bound receiver is not a bMainActivity.
        bMainActivity.accessOnUpdatedWeirdoLatestHistories(receiver as bMainActivity, map)
    }
}
