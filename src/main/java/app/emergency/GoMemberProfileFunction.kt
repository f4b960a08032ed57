/*
 * Wraps a bound presenter as a one-argument function that forwards its map argument to
 * EmergencyStatusPresenter.handlePresentMemberProfile.
 */
package app.emergency

import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to the presenter's goMemberProfile callback; `receiver` is the bound presenter.
class GoMemberProfileFunction(
    receiver: Any,
) : FunctionReferenceImpl(
    1,
    receiver,
    EmergencyStatusPresenter::class.java,
    "goMemberProfile",
    "goMemberProfile(Ljava/util/Map;)V",
    0
), Function1<Any?, Any?> {
    fun invokeWith(p1: Map<String, Any?>) {
        EmergencyStatusPresenter.handlePresentMemberProfile(receiver as EmergencyStatusPresenter, p1)
    }

    /**
     * Casts the untyped argument to a map first; a null or non-map value throws.
     */
    override fun invoke(p1: Any?): Any? {
        invokeWith(p1 as Map<String, Any?>)
        return Unit
    }
}
