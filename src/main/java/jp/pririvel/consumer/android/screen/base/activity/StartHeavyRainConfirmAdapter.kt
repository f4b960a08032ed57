package jp.pririvel.consumer.android.screen.base.activity


/** Bound reference to the activity's startHeavyRainConfirm handler. */
class StartHeavyRainConfirmAdapter(private val receiver: Any?) : (Map<String, Any>) -> Unit {
    /**
     * The receiver is fixed at construction, so every call acts on that one activity instance.
     */
    override fun invoke(map: Map<String, Any>) {
        // The map is passed through unchanged; any key checks happen in the handler.
        (receiver as bMainActivity).postHeavyRainConfirm(map as Map<String, Any>?)
    }
}
