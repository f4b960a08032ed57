package jp.pririvel.consumer.android.screen.base.activity

import kotlin.jvm.internal.FunctionReferenceImpl

/** Bound reference to the activity's presentInitialIntro handler. */
class PresentInitialIntroAdapter(receiver: Any?) : FunctionReferenceImpl(1, receiver, bMainActivity::class.java, "presentInitialIntro", "presentInitialIntro(Ljava/util/Map;)V", 0), (Map<String, Any>) -> Unit {
    /**
     * Arity 1 in the super call matches this single map parameter; changing one requires changing
     * the other.
     */
    override fun invoke(map: Map<String, Any>) {
        // Goes through the static accessor because the target handler is not directly callable
        // from here.
        bMainActivity.accessPresentInitialIntro(receiver as bMainActivity, map)
    }
}
