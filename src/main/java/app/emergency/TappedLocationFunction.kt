/*
 * Wraps a bound presenter as a one-argument function that forwards its map argument to
 * EmergencyStatusPresenter.handleLocationAction.
 */
package app.emergency

import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to the presenter's onTappedLocation callback; `receiver` is the bound presenter.
class TappedLocationFunction(
    receiver: Any,
) : FunctionReferenceImpl(
    1,
    receiver,
    EmergencyStatusPresenter::class.java,
    "onTappedLocation",
    "onTappedLocation(Ljava/util/Map;)V",
    0
), Function1<Any?, Any?> {
    /**
     * Typed entry point; callers holding a map can use it directly and skip invoke's cast.
     */
    fun invokeWith(p1: Map<String, Any?>) {
        EmergencyStatusPresenter.handleLocationAction(receiver as EmergencyStatusPresenter, p1)
    }

    override fun invoke(p1: Any?): Any? {
        invokeWith(p1 as Map<String, Any?>)
        return Unit
    }
}
