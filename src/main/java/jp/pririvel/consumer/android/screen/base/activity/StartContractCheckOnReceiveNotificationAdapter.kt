/*
 * Forwards each map it is called with to the receiver's startContractCheckWorker, as a plain
 * function value.
 */
package jp.pririvel.consumer.android.screen.base.activity


/** Bound reference to the activity's startContractCheckOnReceiveNotification handler. */
class StartContractCheckOnReceiveNotificationAdapter(private val receiver: Any?) : (Map<String, Any>) -> Unit {
    /**
     * A null or wrongly typed receiver fails here on each call, not at construction.
     */
    override fun invoke(map: Map<String, Any>) {
        (receiver as bMainActivity).startContractCheckWorker(map as Map<String, Any>?)
    }
}
