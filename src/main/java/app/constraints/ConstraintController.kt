/*
 * Tracks which work specs depend on one constraint and tells a callback whether that constraint
 * holds. setWorkSpecs selects specs with the subclass's hasConstraint and subscribes to the
 * tracker only while some spec matches. The tracker pushes values into onConstraintChanged. Every
 * change of specs, value or callback reruns notifyCallback, which judges the value with
 * isConstrained.
 */
package app.constraints

import androidx.work.impl.constraints.ConstraintListener
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.model.WorkSpec

abstract class ConstraintController<T>(protected val tracker: ConstraintTracker<T>) :
    ConstraintListener<T> {

    private var callback: ConstraintCallback? = null
    /**
     * Stays null until the tracker first reports a value; clear does not reset it.
     */
    private var currentValue: T? = null

    protected val matchingWorkSpecs: MutableList<WorkSpec> = mutableListOf()
    protected val matchingWorkSpecIds: MutableList<String> = mutableListOf()

    /**
     * Returns false while no value has arrived. Otherwise it returns true only if the value is
     * constrained and the id was matched by the last setWorkSpecs.
     */
    fun isWorkSpecConstrained(workSpecId: String): Boolean {
        return currentValue?.let { currentValue ->
            return isConstrained(currentValue) && matchingWorkSpecIds.contains(workSpecId)
        } ?: false
    }

    fun setWorkSpecs(workSpecs: Iterable<WorkSpec>) {
        matchingWorkSpecs.clear()
        matchingWorkSpecIds.clear()

        workSpecs.forEach { workSpec ->
            if (hasConstraint(workSpec)) {
                matchingWorkSpecs.add(workSpec)
            }
        }
        for (spec in matchingWorkSpecs) {
            matchingWorkSpecIds.add(spec.id)
        }
        // Example: given spec A requiring CONNECTED and spec B without it,
        // NetworkConnectedController keeps only A and adds itself as listener. With no value yet,
        // it reports A as unmet.
        if (matchingWorkSpecs.isEmpty()) {
            tracker.removeListener(this)
        } else {
            tracker.addListener(this)
        }
        notifyCallback(callback, currentValue)
    }

    fun clear() {
        if (!matchingWorkSpecs.isEmpty()) {
            matchingWorkSpecs.clear()
            matchingWorkSpecIds.clear()
            tracker.removeListener(this)
        }
    }

    var callbackListener: ConstraintCallback?
        get() = callback
        set(value) {
            // Callbacks are compared by identity, so setting the same callback again sends
            // nothing, while a new callback is told the current state at once.
            if (callback !== value) {
                callback = value
                notifyCallback(callback, currentValue)
            }
        }

    override fun onConstraintChanged(newValue: T) {
        currentValue = newValue
        notifyCallback(callback, currentValue)
    }

    private fun notifyCallback(callback: ConstraintCallback?, currentValue: T?) {
        if (matchingWorkSpecs.isEmpty() || callback == null) {
            return
        }
        // An unknown value counts as constrained.
        if (currentValue == null || isConstrained(currentValue)) {
            callback.onConstraintsUnmet(matchingWorkSpecs)
        } else {
            callback.onConstraintsMet(matchingWorkSpecs)
        }
    }

    protected abstract fun hasConstraint(workSpec: WorkSpec): Boolean
    protected abstract fun isConstrained(value: T): Boolean

    interface ConstraintCallback {
        fun onConstraintsMet(workSpecs: List<WorkSpec>)

        fun onConstraintsUnmet(workSpecs: List<WorkSpec>)
    }
}
