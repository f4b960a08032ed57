package app.emergency

import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to the presenter's openMap callback; `receiver` is the bound presenter.
class OpenMapFunction(
    receiver: Any,
) : FunctionReferenceImpl(
    1,
    receiver,
    EmergencyStatusPresenter::class.java,
    "openMap",
    "openMap(Ljava/util/Map;)V",
    0
), Function1<Any?, Any?> {
    /**
     * Calls handleLocationTapped, not a method named openMap; a receiver of another type throws.
     */
    fun invokeWith(p1: Map<String, Any?>) {
        EmergencyStatusPresenter.handleLocationTapped(receiver as EmergencyStatusPresenter, p1)
    }

    /**
     * Unchecked Map cast, then delegation; the result is always Unit.
     */
    override fun invoke(p1: Any?): Any? {
        invokeWith(p1 as Map<String, Any?>)
        return Unit
    }
}
