package jp.pririvel.consumer.android.screen.base.activity


/** Bound reference to the activity's presentInitialIntro handler. */
class PresentInitialIntroAdapter(private val receiver: Any?) : (Map<String, Any>) -> Unit {
    /**
     * Arity 1 in the super call matches this single map parameter; changing one requires changing
     * the other.
     */
    override fun invoke(map: Map<String, Any>) {
        // Goes through the static accessor because the target handler is not directly callable
        // from here.
        (receiver as bMainActivity).goIntro(map as Map<String, Any>?)
    }
}
