package app.emergency

import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to the presenter's onFoundMember callback; `receiver` is the bound presenter.
class FoundMemberFunction(
    receiver: Any,
) : FunctionReferenceImpl(
    1,
    receiver,
    EmergencyStatusPresenter::class.java,
    "onFoundMember",
    "onFoundMember(Ljava/util/Map;)V",
    0
), Function1<Any?, Any?> {
    /**
     * Calls handleSetMembersFromPush rather than a method named onFoundMember; the bound receiver
     * must be an EmergencyStatusPresenter.
     */
    fun invokeWith(p1: Map<String, Any?>) {
        EmergencyStatusPresenter.handleSetMembersFromPush(receiver as EmergencyStatusPresenter, p1)
    }

    /**
     * A null or non-Map argument throws on the cast; otherwise returns Unit after delegating.
     */
    override fun invoke(p1: Any?): Any? {
        invokeWith(p1 as Map<String, Any?>)
        return Unit
    }
}
