package app.emergency

import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to the presenter's findMember callback; `receiver` is the bound presenter.
class FindMemberFunction(
    receiver: Any,
) : FunctionReferenceImpl(
    1,
    receiver,
    EmergencyStatusPresenter::class.java,
    "findMember",
    "findMember(Ljava/util/Map;)V",
    0
), Function1<Any?, Any?> {
    /**
     * Routes to handleFindMember with the bound presenter; a receiver of another type throws
     * ClassCastException here.
     */
    fun invokeWith(p1: Map<String, Any?>) {
        EmergencyStatusPresenter.handleFindMember(receiver as EmergencyStatusPresenter, p1)
    }

    /**
     * Untyped entry point; casting null or a non-Map argument throws, and the result is always
     * Unit.
     */
    override fun invoke(p1: Any?): Any? {
        invokeWith(p1 as Map<String, Any?>)
        return Unit
    }
}
