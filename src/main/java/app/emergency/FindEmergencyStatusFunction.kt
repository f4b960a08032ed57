/*
 * Wraps a bound presenter as a one-argument function whose invoke forwards a string-keyed map to
 * EmergencyStatusPresenter.handleFindEmergencyStatus and returns Unit.
 */
package app.emergency

import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to the presenter's findEmergencyStatus callback; `receiver` is the bound presenter.
class FindEmergencyStatusFunction(
    receiver: Any,
) : FunctionReferenceImpl(
    1,
    receiver,
    EmergencyStatusPresenter::class.java,
    "findEmergencyStatus",
    "findEmergencyStatus(Ljava/util/Map;)V",
    0
), Function1<Any?, Any?> {
    fun invokeWith(p1: Map<String, Any?>) {
        // Throws ClassCastException if the bound receiver is not an EmergencyStatusPresenter.
        EmergencyStatusPresenter.handleFindEmergencyStatus(receiver as EmergencyStatusPresenter, p1)
    }

    override fun invoke(p1: Any?): Any? {
        invokeWith(p1 as Map<String, Any?>)
        return Unit
    }
}
