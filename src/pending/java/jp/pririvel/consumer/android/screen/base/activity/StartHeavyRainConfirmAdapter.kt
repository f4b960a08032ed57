package jp.pririvel.consumer.android.screen.base.activity

import kotlin.jvm.internal.FunctionReferenceImpl

/** Bound reference to the activity's startHeavyRainConfirm handler. */
class StartHeavyRainConfirmAdapter(receiver: Any?) : FunctionReferenceImpl(1, receiver, bMainActivity::class.java, "startHeavyRainConfirm", "startHeavyRainConfirm(Ljava/util/Map;)V", 0), (Map<String, Any>) -> Unit {
    /**
     * The receiver is fixed at construction, so every call acts on that one activity instance.
     */
    override fun invoke(map: Map<String, Any>) {
        // The map is passed through unchanged; any key checks happen in the handler.
        bMainActivity.accessStartHeavyRainConfirm(receiver as bMainActivity, map)
    }
}
