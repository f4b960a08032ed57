package jp.pririvel.consumer.android.screen.base.activity

import kotlin.jvm.internal.FunctionReferenceImpl

/** Bound reference to the activity's startContractCheckOnReceiveNotification handler. */
class StartContractCheckOnReceiveNotificationAdapter(receiver: Any?) : FunctionReferenceImpl(1, receiver, bMainActivity::class.java, "startContractCheckOnReceiveNotification", "startContractCheckOnReceiveNotification(Ljava/util/Map;)V", 0), (Map<String, Any>) -> Unit {
    /**
     * Equality with another reference to the same handler compares the owner, name, signature and
     * bound receiver.
     */
    override fun invoke(map: Map<String, Any>) {
        // Every key-value pair in the map reaches the handler, because nothing is filtered before
        // the call.
        bMainActivity.accessStartContractCheckOnReceiveNotification(receiver as bMainActivity, map)
    }
}
