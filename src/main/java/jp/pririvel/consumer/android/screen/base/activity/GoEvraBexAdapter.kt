package jp.pririvel.consumer.android.screen.base.activity


/** Bound reference to the activity's goEvraBex handler. */
class GoEvraBexAdapter(private val receiver: Any?) : (Map<String, Any>) -> Unit {
    /**
     * Descriptor "(Ljava/util/Map;)V" means one Map argument and no return value.
     */
    override fun invoke(map: Map<String, Any>) {
        // A null or non-activity receiver fails here at invoke time, not at construction.
        (receiver as bMainActivity).handlePointNotEarned(map)
    }
}
