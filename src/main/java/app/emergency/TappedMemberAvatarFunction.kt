/*
 * Wraps a bound presenter as a one-argument function that forwards its map argument to
 * EmergencyStatusPresenter.handleTrackMemberAvatar; the 1 passed above is that arity.
 */
package app.emergency

import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to the presenter's onTappedMemberAvatar callback; `receiver` is the bound presenter.
class TappedMemberAvatarFunction(
    receiver: Any,
) : FunctionReferenceImpl(
    1,
    receiver,
    EmergencyStatusPresenter::class.java,
    "onTappedMemberAvatar",
    "onTappedMemberAvatar(Ljava/util/Map;)V",
    0
), Function1<Any?, Any?> {
    fun invokeWith(p1: Map<String, Any?>) {
        EmergencyStatusPresenter.handleTrackMemberAvatar(receiver as EmergencyStatusPresenter, p1)
    }

    /**
     * Casts the argument to a map, delegates, then returns Unit.
     */
    override fun invoke(p1: Any?): Any? {
        invokeWith(p1 as Map<String, Any?>)
        return Unit
    }
}
