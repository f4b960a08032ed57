/*
 * Wraps a bound presenter as a one-argument function that passes its map argument to
 * EmergencyStatusPresenter.handleFindLastTimeEmergency and returns Unit.
 */
package app.emergency

import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to the presenter's findLastTimeEmergencyForEarthquake callback; `receiver` is the bound presenter.
class FindLastTimeEmergencyForEarthquakeFunction(
    receiver: Any,
) : FunctionReferenceImpl(
    1,
    receiver,
    EmergencyStatusPresenter::class.java,
    "findLastTimeEmergencyForEarthquake",
    "findLastTimeEmergencyForEarthquake(Ljava/util/Map;)V",
    0
), Function1<Any?, Any?> {
    fun invokeWith(p1: Map<String, Any?>) {
        EmergencyStatusPresenter.handleFindLastTimeEmergency(receiver as EmergencyStatusPresenter, p1)
    }

    override fun invoke(p1: Any?): Any? {
        // Only the Map type is checked here, not its key or value types; a null or non-map
        // argument throws.
        invokeWith(p1 as Map<String, Any?>)
        return Unit
    }
}
