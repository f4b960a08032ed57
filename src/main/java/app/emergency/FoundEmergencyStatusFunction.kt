/*
 * Wraps a bound presenter as a one-argument function; the name and signature given to
 * FunctionReferenceImpl are reflection data only, and the call goes to
 * EmergencyStatusPresenter.handleSafetyPushResult.
 */
package app.emergency

import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to the presenter's onFoundEmergencyStatus callback; `receiver` is the bound presenter.
class FoundEmergencyStatusFunction(
    receiver: Any,
) : FunctionReferenceImpl(
    1,
    receiver,
    EmergencyStatusPresenter::class.java,
    "onFoundEmergencyStatus",
    "onFoundEmergencyStatus(Ljava/util/Map;)V",
    0
), Function1<Any?, Any?> {
    fun invokeWith(p1: Map<String, Any?>) {
        EmergencyStatusPresenter.handleSafetyPushResult(receiver as EmergencyStatusPresenter, p1)
    }

    override fun invoke(p1: Any?): Any? {
        invokeWith(p1 as Map<String, Any?>)
        // Returning Unit satisfies the Function1<Any?, Any?> result type.
        return Unit
    }
}
