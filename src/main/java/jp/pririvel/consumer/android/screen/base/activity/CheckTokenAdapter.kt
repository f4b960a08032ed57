package jp.pririvel.consumer.android.screen.base.activity


/** Bound reference to the activity's checkToken handler. */
class CheckTokenAdapter(private val receiver: Any?) : (Map<String, Any>) -> Unit {
    /**
     * Holding this reference keeps the bound activity reachable for as long as the adapter lives.
     */
    override fun invoke(map: Map<String, Any>) {
        // Delegates to the static accessor with the bound receiver as its first argument.
        (receiver as bMainActivity).checkToken(map as Map<String, Any>?)
    }
}
