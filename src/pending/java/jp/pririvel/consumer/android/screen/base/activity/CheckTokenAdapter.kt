package jp.pririvel.consumer.android.screen.base.activity

import kotlin.jvm.internal.FunctionReferenceImpl

/** Bound reference to the activity's checkToken handler. */
class CheckTokenAdapter(receiver: Any?) : FunctionReferenceImpl(1, receiver, bMainActivity::class.java, "checkToken", "checkToken(Ljava/util/Map;)V", 0), (Map<String, Any>) -> Unit {
    /**
     * Holding this reference keeps the bound activity reachable for as long as the adapter lives.
     */
    override fun invoke(map: Map<String, Any>) {
        // Delegates to the static accessor with the bound receiver as its first argument.
        bMainActivity.accessCheckToken(receiver as bMainActivity, map)
    }
}
