package jp.pririvel.consumer.android.screen.base.activity


/** Bound reference to the activity's connect handler. */
class ConnectAdapter(private val receiver: Any?) : (Map<String, Any>) -> Unit {
    /**
     * Renaming the handler requires updating both string arguments in the super call.
     */
    override fun invoke(map: Map<String, Any>) {
        // The cast assumes the receiver given at construction was a bMainActivity.
        (receiver as bMainActivity).connectScreenStateManager(map as Map<String, Any>?)
    }
}
