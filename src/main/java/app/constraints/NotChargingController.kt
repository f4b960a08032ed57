/*
 * Follows the same Boolean pattern, driven by a BatteryNotLowTracker. A false reading leaves the
 * matching specs unmet, and a true reading meets them.
 */
package app.constraints

import androidx.work.impl.constraints.trackers.BatteryNotLowTracker
import androidx.work.impl.model.WorkSpec

class NotChargingController(tracker: BatteryNotLowTracker) :
    ConstraintController<Boolean>(tracker) {
    override fun hasConstraint(workSpec: WorkSpec): Boolean {
        return workSpec.constraints.requiresBatteryNotLow()
    }

    override fun isConstrained(value: Boolean): Boolean {
        return !value
    }
}
