package app.emergency

import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to the presenter's onFoundMe callback; `receiver` is the bound presenter.
class FoundMeFunction(
    receiver: Any,
) : FunctionReferenceImpl(
    1,
    receiver,
    EmergencyStatusPresenter::class.java,
    "onFoundMe",
    "onFoundMe(Ljava/util/Map;)V",
    0
), Function1<Any?, Any?> {
    /**
     * Calls the presenter's handleSetGroupFromPush, not a method named onFoundMe; the cast fails
     * if the bound receiver is not an EmergencyStatusPresenter.
     */
    fun invokeWith(p1: Map<String, Any?>) {
        EmergencyStatusPresenter.handleSetGroupFromPush(receiver as EmergencyStatusPresenter, p1)
    }

    /**
     * The map cast is unchecked, so a wrong element type fails later; always returns Unit.
     */
    override fun invoke(p1: Any?): Any? {
        invokeWith(p1 as Map<String, Any?>)
        return Unit
    }
}
